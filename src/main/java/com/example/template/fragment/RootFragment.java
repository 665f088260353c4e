/*
 * Hosts the app's main tabbed screen: a ViewPager whose pages come from RootPagerAdapter, mirrored
 * as action bar tabs. Selecting a tab moves the pager, and swiping a page updates the title and
 * the selected tab. Page 2 is reloaded each time it is shown. setActionBar and setmImageFetcher
 * must both be called before onCreateView, which uses the action bar directly and passes the
 * fetcher to the adapter. The refresh methods delegate to the adapter by page index.
 */
package com.example.template.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.example.template.thread.RootPagerAdapter;
import com.yuu.tit.starsonglyrics.R;

public class RootFragment extends Fragment implements ActionBar.TabListener {
	RootPagerAdapter ad;
	ViewPager mViewPager;
	ActionBar actionBar;
	private ImageFetcher mImageFetcher;
	
	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public void setmImageFetcher(ImageFetcher mImageFetcher) {
		this.mImageFetcher = mImageFetcher;
	}

	String query;
	View rootView;


	public RootFragment() {

	}

	public static RootFragment CreateFragment() {
		return new RootFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Requires onCreateView to have run, since mViewPager is assigned there.
	 */
	public void navigateTo(int pos) {
		mViewPager.setCurrentItem(pos);
	}
	
	public ActionBar getActionBar() {
		return actionBar;
	}

	public void setActionBar(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.root_layout, container,
				false);

		mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// actionBar must already be set through setActionBar, or this line throws a
		// NullPointerException.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ad = new RootPagerAdapter(getChildFragmentManager());
		ad.setmImageFetcher(mImageFetcher);
		// The initial title is page 0's, matching the pager's starting page.
		actionBar.setTitle(ad.getPageTitle(0));

		// One tab is added per page, in adapter order, so a tab's position equals its page index;
		// onTabSelected relies on this.
		for (int i = 0; i < ad.getCount(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(ad.getPageTitle(i))
					.setTabListener(this));
		}

		// Up to 3 pages on each side stay alive, so pages keep their loaded lists while the user
		// swipes between them.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(ad);
		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						actionBar.setTitle(ad.getPageTitle(position));
						// Keeps the highlighted tab in step with a swiped page. Tab selection and
						// page selection each lead to the other, both with the same index.
						actionBar.setSelectedNavigationItem(position);
						// page 2 holds the favorites
						 if(position==2) {
						 // Reloading on every visit makes favorites added or removed elsewhere
						 // appear when the page is shown.
						 ad.refreshPos(2); } 
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

				});
		
		return rootView;
	}

	public void refresh() {
		// Reloads only the page currently shown.
		ad.refreshPos(mViewPager.getCurrentItem());
	}

	public void setActionBarTitle() {
		actionBar.setTitle(ad.getPageTitle(mViewPager.getCurrentItem()));
	}

	public void refreshAll() {
		ad.refreshAll();
	}

	public void refreshFavorite() {
		// The index 2 is fixed here and in onPageSelected, and must match the favorites page's
		// position in RootPagerAdapter.
		ad.refreshPos(2);
	}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}
	

}
