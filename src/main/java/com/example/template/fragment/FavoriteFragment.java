/*
 * Lists the rows of a favorites table in the app's SQLite database, newest-first by reversing
 * cursor order. The table name comes from the "type" argument. onCreateView and refresh both turn
 * each cursor row into a SearchItem by column name. A tap opens FullscreenDemoActivityAll with the
 * row's ID and the table name. A long press offers a menu whose first entry deletes that lyric
 * from the table and from the adapter. database and ad are set only in onCreateView, so refresh
 * must not run before the view exists.
 */
package com.example.template.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.example.template.FullscreenDemoActivityAll;
import com.example.template.MainActivity;
import com.example.template.SearchItem;
import com.example.template.adapter.SearchAdapter;
import com.yuu.tit.starsonglyrics.R;

import java.util.ArrayList;
import java.util.Collections;

public class FavoriteFragment extends Fragment {

	SQLiteDatabase database;
	ListView lv;
	SearchAdapter ad;
	Context context;
	String type;
	View rootView;
	public static final String EXTRA_TYPE = "type";
	private ImageFetcher mImageFetcher;
	
	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public void setmImageFetcher(ImageFetcher mImageFetcher) {
		this.mImageFetcher = mImageFetcher;
	}

	public FavoriteFragment() {

	}

	/**
	 * The string passed in is later used directly as the table name in every query and delete.
	 */
	public static FavoriteFragment CreateFragment(String query) {
		FavoriteFragment s = new FavoriteFragment();
		Bundle arg = new Bundle();
		arg.putString(EXTRA_TYPE, query);
		s.setArguments(arg);
		return s;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments() != null ? getArguments().getString(EXTRA_TYPE) : null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.search_layout, container, false);

		context = rootView.getContext();	
		// The database is shared through MainActivity, and this fragment neither opens nor closes
		// it.
		database = MainActivity.getDatabase();
		lv = (ListView) rootView.findViewById(R.id.listView1);
		ArrayList<SearchItem> list = new ArrayList<SearchItem>();
		// Passing null for every clause selects all columns and all rows of the table, in whatever
		// order SQLite returns them.
		Cursor cs = database.query(type, null, null, null, null, null, null);
		// Each column named below must exist in the table. getColumnIndex returns -1 for a missing
		// name, and getString(-1) then throws.
		while (cs.moveToNext()) {
			SearchItem temp = new SearchItem();
			temp.setAlbum(cs.getString(cs.getColumnIndex("ALBUM")));
			temp.setLinkToAlbum(cs.getString(cs.getColumnIndex("ALBUM_URL")));
			temp.setArtistInfo(cs.getString(cs.getColumnIndex("ARTIST_INFO")));
			temp.setLinkToArtist(cs.getString(cs.getColumnIndex("ARTIST_URL")));
			temp.setGenreValue(cs.getString(cs.getColumnIndex("GENRE")));
			temp.setLyric(cs.getString(cs.getColumnIndex("LYRIC")));
			temp.setLyricPreview(cs.getString(cs.getColumnIndex("LYRIC_PREVIEW")));
			temp.setLinkToLyric(cs.getString(cs.getColumnIndex("LYRIC_URL")));
			temp.setPicUrl(cs.getString(cs.getColumnIndex("PIC_URL")));
			temp.setSong(cs.getString(cs.getColumnIndex("SONG")));
			temp.setYoutubeId(cs.getString(cs.getColumnIndex("YOUTUBE_ID")));
			temp.setId(cs.getString(cs.getColumnIndex("ID")));

			list.add(temp);
		}
		cs.close();
		// Reversing puts the last cursor row first; cursor rows A, B, C are shown as C, B, A.
		Collections.reverse(list);
		ad = new SearchAdapter(rootView.getContext(), R.layout.search_item, -1,
				list);
		// The adapter gets the child fragment manager and the current fetcher. The fetcher must
		// therefore be set before this view is created, or the adapter receives null.
		ad.setFm(getChildFragmentManager());
		ad.setmImageFetcher(mImageFetcher);
		
		lv.setAdapter(ad);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				Intent i = new Intent(context, FullscreenDemoActivityAll.class);
				// IDs are kept as strings in SearchItem and parsed here, so a non-numeric ID
				// throws NumberFormatException on tap.
				i.putExtra("ID", Integer.parseInt(ad.List.get(position).getId()));
				i.putExtra("Table", type);
				context.startActivity(i);

			}

		});
		
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				AlertDialog.Builder alert = new AlertDialog.Builder(rootView.getContext());
				alert.setTitle(ad.List.get(position).getSong());
				alert.setIcon(R.drawable.ic_launcher);

				// Menu items are attached only inside this check; without them the dialog would
				// show just the title and icon.
				if (position >= 0) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							// Index 0 is the first entry of the long_option1 array. The delete
							// matches on LYRIC_URL, so every row in this table with that URL is
							// removed, not only the tapped one. The link is read before ad.remove,
							// while position still points at the tapped item.
							case 0:
								// delete from favorite(database)
								database.delete(type, "LYRIC_URL = ?",
										new String[] { ad.List.get(position).getLinkToLyric() });
								// delete from adapter.
								ad.remove(position);
								ad.notifyDataSetChanged();	
								break;
							}

						}
					};
					alert.setItems(R.array.long_option1, listener);
				}

				alert.create().show();
				// Returning true consumes the long press, so the ordinary click listener does not
				// also open the lyric.
				return true;
			}});

		return rootView;
	}
	
	/**
	 * Rebuilds the list in place on the existing adapter rather than creating a new one. It
	 * clears, re-reads every row, then reverses ad.List directly. This relies on ad.List being the
	 * list the adapter displays, and the same newest-first order results as in onCreateView.
	 */
	public void refresh(){
		ad.clear();
		Cursor cs = database.query(type, null, null, null, null, null, null);
		while (cs.moveToNext()) {
			SearchItem temp = new SearchItem();
			temp.setAlbum(cs.getString(cs.getColumnIndex("ALBUM")));
			temp.setLinkToAlbum(cs.getString(cs.getColumnIndex("ALBUM_URL")));
			temp.setArtistInfo(cs.getString(cs.getColumnIndex("ARTIST_INFO")));
			temp.setLinkToArtist(cs.getString(cs.getColumnIndex("ARTIST_URL")));
			temp.setGenreValue(cs.getString(cs.getColumnIndex("GENRE")));
			temp.setLyric(cs.getString(cs.getColumnIndex("LYRIC")));
			temp.setLyricPreview(cs.getString(cs.getColumnIndex("LYRIC_PREVIEW")));
			temp.setLinkToLyric(cs.getString(cs.getColumnIndex("LYRIC_URL")));
			temp.setPicUrl(cs.getString(cs.getColumnIndex("PIC_URL")));
			temp.setSong(cs.getString(cs.getColumnIndex("SONG")));
			temp.setYoutubeId(cs.getString(cs.getColumnIndex("YOUTUBE_ID")));
			temp.setId(cs.getString(cs.getColumnIndex("ID")));
		
			ad.add(temp);
		}
		cs.close();
		Collections.reverse(ad.List);
		ad.notifyDataSetChanged();		
	}

}
