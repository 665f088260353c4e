/*
 * Shows the songs of one album in a dialog. createFragment stores the link and album name as
 * arguments, and onCreate reads them back. onCreateView builds an empty adapter and starts an
 * AlbumLoadingThread, handing it the link, the adapter, the progress bar, the album image view and
 * the image fetcher. Tapping a row opens FullscreenDemoActivity with the row's lyric link, its
 * song name and the image link read from that thread. setmImageFetcher must be called before the
 * view is created, because the fetcher is passed to the thread only once.
 */
package com.example.template.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.example.template.FullscreenDemoActivity;
import com.example.template.SearchItem;
import com.example.template.adapter.AlbumAdapter;
import com.example.template.thread.AlbumLoadingThread;
import com.yuu.tit.starsonglyrics.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends DialogFragment {
	AlbumAdapter ad;
	Context context;
	ProgressBar loadmorePr;
	ListView lv;
	View rootView;
	TextView albumName;
	ImageView albumPic;
	public static final String EXTRA_ALBUM_NAME = "albumName";
	public static final String EXTRA_LINK = "link";
	String link;
	String albumNameValue;
	String imgLString;
	AlbumLoadingThread t;
	private ImageFetcher mImageFetcher;
	
	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public void setmImageFetcher(ImageFetcher mImageFetcher) {
		this.mImageFetcher = mImageFetcher;
	}

	/**
	 * Storing the values as arguments instead of fields lets onCreate recover them when the system
	 * recreates the fragment.
	 */
	public static AlbumFragment createFragment(String link,String albumName) {
		AlbumFragment f = new AlbumFragment();
		Bundle args = new Bundle();
		args.putString(EXTRA_ALBUM_NAME, albumName);
		args.putString(EXTRA_LINK, link);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments both values stay null, and the thread is then started with a null
		// link.
		link = getArguments() != null ? getArguments().getString(
				EXTRA_LINK) : null;
				
		albumNameValue  = getArguments() != null ? getArguments().getString(
						EXTRA_ALBUM_NAME) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.album_layour, container, false);
		lv = (ListView) rootView.findViewById(R.id.listView1);
		albumName = (TextView) rootView.findViewById(R.id.textView1);
		albumPic = (ImageView) rootView.findViewById(R.id.imageView1);
		loadmorePr = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		context = rootView.getContext();
		// The title and label are set only when a name was given; otherwise the layout's defaults
		// stay.
		if(albumNameValue!=null){
			albumName.setText(albumNameValue);
			getDialog().setTitle(albumNameValue);
		}
		
		List<SearchItem> list = new ArrayList<SearchItem>();

		// The list starts empty and is shared with the thread, which receives the same adapter to
		// fill.
		ad = new AlbumAdapter(context, R.layout.album_item, -1, list);

		lv.setAdapter(ad);	
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				Intent i = new Intent(context, FullscreenDemoActivity.class);
				i.putExtra("link", ad.List.get(position).getLinkToLyric());
				// The picture link is read from the thread at tap time, so it is whatever the
				// thread holds at that moment. The thread is assigned before onCreateView returns,
				// so it exists by the time a row can be tapped.
				i.putExtra("pic", t.getImgLink());
				// send song name to the activity via extra
				i.putExtra("song", ad.List.get(position).getSong());
				context.startActivity(i);

			}

		});

		t = new AlbumLoadingThread(link, ad,loadmorePr,mImageFetcher,albumPic,imgLString);
		// The call returns at once, so the dialog appears with an empty list until the thread
		// supplies rows.
		t.execute();

		return rootView;
	}
	
}
