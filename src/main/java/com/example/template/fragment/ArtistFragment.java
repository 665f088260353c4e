/*
 * Shows the songs for one artist in a dialog. It follows the same pattern as the album dialog:
 * createFragment packs the link and name into arguments, and onCreate unpacks them. onCreateView
 * fills an AlbumAdapter through an ArtistLoadingThread, and a tapped row opens
 * FullscreenDemoActivity with the row's lyric link and song name. Unlike the album dialog, it has
 * no image fetcher and sends no picture extra.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.template.FullscreenDemoActivity;
import com.example.template.SearchItem;
import com.example.template.adapter.AlbumAdapter;
import com.example.template.thread.ArtistLoadingThread;
import com.yuu.tit.starsonglyrics.R;

import java.util.ArrayList;
import java.util.List;

public class ArtistFragment extends DialogFragment {
	AlbumAdapter ad;
	Context context;
	ProgressBar loadmorePr;
	ListView lv;
	View rootView;
	TextView albumName;

	/**
	 * The key is the literal "albumName", the same string the album dialog uses for its name.
	 */
	public static final String EXTRA_ARTIST_NAME = "albumName";
	public static final String EXTRA_LINK = "link";
	String link;
	String albumNameValue;

	public static ArtistFragment createFragment(String link, String albumName) {
		ArtistFragment f = new ArtistFragment();
		Bundle args = new Bundle();
		args.putString(EXTRA_ARTIST_NAME, albumName);
		args.putString(EXTRA_LINK, link);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		link = getArguments() != null ? getArguments().getString(EXTRA_LINK)
				: null;
		albumNameValue = getArguments() != null ? getArguments().getString(
				EXTRA_ARTIST_NAME) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.artist_layour, container, false);
		lv = (ListView) rootView.findViewById(R.id.listView1);
		loadmorePr = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		context = rootView.getContext();
		// The name appears only as the dialog title; the layout has no separate name label here.
		if (albumNameValue != null) {
			getDialog().setTitle(albumNameValue);
		}

		List<SearchItem> list = new ArrayList<SearchItem>();

		// This reuses the album adapter and album row layout, so artist rows are SearchItem
		// entries shown like album tracks.
		ad = new AlbumAdapter(context, R.layout.album_item, -1, list);

		lv.setAdapter(ad);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				Intent i = new Intent(context, FullscreenDemoActivity.class);
				i.putExtra("link", ad.List.get(position).getLinkToLyric());
				i.putExtra("song", ad.List.get(position).getSong());
				context.startActivity(i);
			}

		});

		// The thread is held only in a local variable, so the fragment keeps no handle to it after
		// starting it.
		ArtistLoadingThread t = new ArtistLoadingThread(link, ad, loadmorePr);
		t.execute();
		return rootView;
	}
}
