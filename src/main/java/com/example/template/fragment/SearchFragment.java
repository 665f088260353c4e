/*
 * Shows paged search results for the query passed as an argument. onCreateView loads page 1 into
 * the adapter's own list through a SearchQueryThread. A list footer holds a "load more" button and
 * a spinner, and both are handed to each thread so it can toggle them. Each button press requests
 * the next page into a fresh list through a new thread. refresh clears the results and starts
 * again from page 1. A tapped result opens FullscreenDemoActivity with its lyric link, picture URL
 * and song name.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.example.template.FullscreenDemoActivity;
import com.example.template.SearchItem;
import com.example.template.adapter.SearchAdapter;
import com.example.template.thread.SearchQueryThread;
import com.yuu.tit.starsonglyrics.R;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
	SearchAdapter ad;
	Context context;
	ListView lv;
	View rootView;
	Button loadmore;
	// query string.
	String query;
	ProgressBar loadmorePr;
	public static final String EXTRA_QUERY_STRING = "query";
	private ImageFetcher mImageFetcher;
	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public void setmImageFetcher(ImageFetcher mImageFetcher) {
		this.mImageFetcher = mImageFetcher;
	}

	public SearchFragment() {

	}

	public static SearchFragment CreateFragment(String query) {
		SearchFragment s = new SearchFragment();
		Bundle arg = new Bundle();
		arg.putString(EXTRA_QUERY_STRING, query);
		s.setArguments(arg);
		return s;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		query = getArguments() != null ? getArguments().getString(
				EXTRA_QUERY_STRING) : null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * The number of the last page requested. It starts at 1 for the initial load and is
	 * incremented before each load-more request, so the first press asks for page 2.
	 */
	int currentPage = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.search_layout, container, false);

		context = rootView.getContext();
		lv = (ListView) rootView.findViewById(R.id.listView1);
		
		final ArrayList<SearchItem> list = new ArrayList<SearchItem>();

		ad = new SearchAdapter(context, R.layout.search_item, -1, list);
		ad.setFm(getChildFragmentManager());
		ad.setmImageFetcher(mImageFetcher);
		View footer = inflater.inflate(R.layout.loadmore_footer, null); 
		loadmore = (Button) footer.findViewById(R.id.button1);
		loadmorePr = (ProgressBar) footer.findViewById(R.id.progressBar1);
		// During the first load the spinner shows and the button is hidden. The thread receives
		// both and can swap them when it finishes.
		loadmorePr.setVisibility(View.VISIBLE);
		loadmore.setVisibility(View.GONE);
		// The footer is added before setAdapter because older ListView versions do not accept
		// footers after an adapter is set.
		lv.addFooterView(footer);
		lv.setAdapter(ad);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				Intent i = new Intent(context, FullscreenDemoActivity.class);
				i.putExtra("link", ad.List.get(position).getLinkToLyric());
				i.putExtra("pic", ad.List.get(position).getPicUrl());
				// send song name to the activity via extra
				i.putExtra("song", ad.List.get(position).getSong());
				context.startActivity(i);

			}

		});
		loadmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadmorePr.setVisibility(View.VISIBLE);
				loadmore.setVisibility(View.GONE);
				// Each extra page gets a new empty list rather than the adapter's initial list.
				SearchQueryThread st = new SearchQueryThread(query, ad,
						loadmorePr,new ArrayList<SearchItem>(),loadmore);
				st.setContext(context);
				// A pre-increment is used so the counter already holds the requested page, for
				// example 2 then 3 on successive presses.
				st.setPage(++currentPage);
				st.execute();
			}
		});

		// The first load gets the same list the adapter was built on.
		SearchQueryThread t = new SearchQueryThread(query, ad,
				loadmorePr,list,loadmore);
		t.setContext(rootView.getContext());	
		t.execute();

		return rootView;
	}
	
	/**
	 * The adapter is cleared in place, and currentPage returns to 1, so the next press of the
	 * button asks for page 2 again. The spinner and button are reset to their first-load state
	 * before the new thread starts.
	 */
	public void refresh(){
		ad.clear();
		currentPage = 1;
		loadmore.setVisibility(View.GONE);		
		loadmorePr.setVisibility(View.VISIBLE);
		ArrayList<SearchItem> list = new ArrayList<SearchItem>();
		SearchQueryThread t = new SearchQueryThread(query, ad,
				loadmorePr,list,loadmore);
		t.setContext(rootView.getContext());	
		t.execute();
	}

}
