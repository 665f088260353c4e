/*
 * Provides one page of the main pager: a list of top lyric items loaded by a RootTypeGetItemThread
 * for an integer type. onCreateView builds an empty TopListAdapter and starts the thread with the
 * adapter and progress bar. A tap opens FullscreenDemoActivity with the item's lyric link, picture
 * URL and song name. refresh empties the list, shows the spinner and starts a new thread for the
 * same type. setmImageFetcher must be called before the view is created.
 */
package com.example.template.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.example.template.FullscreenDemoActivity;
import com.example.template.adapter.TopListAdapter;
import com.example.template.thread.RootTypeGetItemThread;
import com.yuu.tit.starsonglyrics.R;

import java.util.ArrayList;

public class PagerFragment extends Fragment {
	TopListAdapter ad;
	Context context;
	ListView lv;
	View rootView;
	int type;
	ProgressBar pr;
	private ImageFetcher mImageFetcher;
	public static final String EXTRA_TYPE = "type";
	
	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public void setmImageFetcher(ImageFetcher mImageFetcher) {
		this.mImageFetcher = mImageFetcher;
	}

	public PagerFragment() {
		
	}

	/**
	 * No arguments are set here, so type stays 0 unless the caller adds an EXTRA_TYPE int itself.
	 */
	public static PagerFragment CreateFragment() {
		return new PagerFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInt returns 0 for a missing key, so type is 0 both with no arguments and with no
		// EXTRA_TYPE entry.
		type = getArguments() != null ? getArguments().getInt(EXTRA_TYPE) : 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.root_item_fragment, container,
				false);
		context = rootView.getContext();
		lv = (ListView) rootView.findViewById(R.id.listView1);
		pr = (ProgressBar) rootView.findViewById(R.id.progressBar1);

		ad = new TopListAdapter(rootView.getContext(),
				R.layout.top_lyric_item, -1, new ArrayList<>());
		// The fetcher is copied into the adapter only here; setting it later does not reach an
		// existing adapter.
		ad.setmImageFetcher(mImageFetcher);
		lv.setAdapter(ad);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				Intent i = new Intent(context, FullscreenDemoActivity.class);
				i.putExtra("link", ad.List.get(position).getLinkToLyric());
				i.putExtra("pic", ad.List.get(position).getPicUrl());
				i.putExtra("song", ad.List.get(position).getSong());
				context.startActivity(i);

			}

		});

		
		// The type selects what the thread loads; the spinner is passed in so the thread can
		// control it.
		RootTypeGetItemThread t = new RootTypeGetItemThread(type, ad,pr);
		t.execute();

		return rootView;
	}
	
	public void refresh(){
		ad.clear();
		// Notifying right after clear empties the visible list before the reload starts, rather
		// than leaving stale rows until new data arrives.
		ad.notifyDataSetChanged();
		pr.setVisibility(View.VISIBLE);
		RootTypeGetItemThread t = new RootTypeGetItemThread(type, ad,pr);
		t.execute();
	}
	
}
