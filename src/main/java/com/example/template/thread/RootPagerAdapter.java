/*
 * Supplies pager fragments by position. Positions 0 and 1 get a PagerFragment whose "type"
 * argument is the position, and positions 2 and 3 get a FavoriteFragment for the favorite or
 * recent table. Each fragment is given the shared ImageFetcher. refreshPos finds fragments that
 * already exist by the tag FragmentPagerAdapter gives them and calls their refresh.
 */
package com.example.template.thread;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.example.template.fragment.FavoriteFragment;
import com.example.template.fragment.PagerFragment;
import com.yuu.tit.starsonglyrics.R;

public class RootPagerAdapter extends FragmentPagerAdapter {

	FragmentManager fm;

	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public void setmImageFetcher(ImageFetcher mImageFetcher) {
		this.mImageFetcher = mImageFetcher;
	}

	/**
	 * Read only when getItem creates a fragment, so set it before the pager first requests pages.
	 * Fragments created earlier keep the fetcher they were given.
	 */
	private ImageFetcher mImageFetcher;

	public RootPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	public void refreshAll() {
		// update all page in pager adapter at once
		for (int i = 0; i < 4; i++) {
			refreshPos(i);
		}
	}

	public void refreshPos(int pos) {

		// Positions above 1 are looked up as FavoriteFragment, the rest as PagerFragment. A
		// fragment that was not created yet comes back null and is skipped.
		if (pos > 1) {
			FavoriteFragment f = (FavoriteFragment) fm
					.findFragmentByTag(makeFragmentName(R.id.pager, pos));
			if (f != null) {
				f.refresh();
			}
		} else {
			PagerFragment f = (PagerFragment) fm
					.findFragmentByTag(makeFragmentName(R.id.pager, pos));
			if (f != null) {
				f.refresh();
			}
		}

	}

	private static String makeFragmentName(int viewId, int index) {
		// Rebuilds FragmentPagerAdapter's tag, so view id 5 and index 2 give
		// "android:switcher:5:2". Lookups work only if the pager's view id is R.id.pager.
		return "android:switcher:" + viewId + ":" + index;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		if (position > 1) {// 2 3
			if (position == 2) {
				fragment = FavoriteFragment.CreateFragment("FAVORITE_TABLE");
				((FavoriteFragment) fragment).setmImageFetcher(mImageFetcher);

			} else {
				fragment = FavoriteFragment.CreateFragment("RECENTLY_TABLE");
				((FavoriteFragment) fragment).setmImageFetcher(mImageFetcher);
			}
		} else {// 0 1
			fragment = new PagerFragment();

			// Supply  input as an argument.
			Bundle args = new Bundle();
			// The PagerFragment's type is its pager position, 0 or 1.
			args.putInt("type", position);
			fragment.setArguments(args);
			((PagerFragment) fragment).setmImageFetcher(mImageFetcher);
		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		CharSequence s;
		switch (position) {
		case 0:
			s = "Top View";
			break;
		case 1:
			s = "Top BillBoard";
			break;
		case 2:
			s = "Favorite";
			break;
		case 3:
			s = "Recently";
			break;
		default:
			s = "top view";
			break;
		}

		return s;
	}

	@Override
	public int getCount() {
		// The pager requests positions 0 to 2 only.
		return 3;
	}
}
