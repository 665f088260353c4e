/*
 * Binds SearchItem objects to rows showing song, artist, album, a lyric preview and a picture, and
 * reuses inflated rows through a tagged ViewHolder. Pictures are loaded by the ImageFetcher given
 * to setmImageFetcher, which must be set before any row with a picture URL is drawn. Tapping the
 * artist or album text shows an ArtistFragment or AlbumFragment through the FragmentManager given
 * to setFm, which must be set before those taps. Tapping the song title starts
 * FullscreenDemoActivity for that item's lyric link.
 */
package com.example.template.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.example.template.FullscreenDemoActivity;
import com.example.template.SearchItem;
import com.example.template.fragment.AlbumFragment;
import com.example.template.fragment.ArtistFragment;
import com.yuu.tit.starsonglyrics.R;

import java.util.List;

public class SearchAdapter extends AdapterBase<SearchItem> {
	/**
	 * Caches a row's child views so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder{
		TextView songName,artistInfo,album,lyricPreview;
		ImageView iv;
	}
	FragmentManager fm;
	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public void setmImageFetcher(ImageFetcher mImageFetcher) {
		this.mImageFetcher = mImageFetcher;
	}

	private ImageFetcher mImageFetcher;

	public SearchAdapter(Context context, int resource, int textViewResourceId,
			List<SearchItem> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public FragmentManager getFm() {
		return fm;
	}

	public void setFm(FragmentManager fm) {
		this.fm = fm;
	}

	/**
	 * One shared field, reassigned on every getView call; the click handlers read the item through
	 * position, not through this holder.
	 */
	ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		
		if(convertView==null)
		{
			holder=new ViewHolder();
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(row, parent,false);
			holder.iv=(ImageView)convertView.findViewById(R.id.imageView1);
			holder.songName=(TextView)convertView.findViewById(R.id.detail_title);
			holder.artistInfo=(TextView)convertView.findViewById(R.id.textView2);
			holder.album=(TextView)convertView.findViewById(R.id.textView4);
			holder.lyricPreview=(TextView)convertView.findViewById(R.id.detail_artist);
			convertView.setTag(holder);
		}
		else
		{
			 // A recycled view with no ViewHolder tag is thrown away and a fresh row is inflated,
			 // so every path below has filled holder fields.
			 holder=(ViewHolder)convertView.getTag();
			 if(holder==null)
			 {
				 holder=new ViewHolder();
					LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView=inflater.inflate(row, parent,false);
					holder.iv=(ImageView)convertView.findViewById(R.id.imageView1);
					holder.songName=(TextView)convertView.findViewById(R.id.detail_title);
					holder.artistInfo=(TextView)convertView.findViewById(R.id.textView2);
					holder.album=(TextView)convertView.findViewById(R.id.textView4);
					holder.lyricPreview=(TextView)convertView.findViewById(R.id.detail_artist);
					convertView.setTag(holder);
			 }
		}
		holder.songName.setText(getItem(position).getSong());
		holder.artistInfo.setText(getItem(position).getArtistInfo());
		holder.album.setText(getItem(position).getAlbum());
		holder.lyricPreview.setText("Lyric: \n"+getItem(position).getLyricPreview());
		// A picture URL goes to the ImageFetcher. Without one, the placeholder is set, which also
		// replaces any image left from a recycled row.
		if(getItem(position).getPicUrl()!=null)
		mImageFetcher.loadImage(getItem(position).getPicUrl(), holder.iv);
		else
			holder.iv.setImageResource(R.drawable.empty_photo);
		// Listeners are set again on every bind, so a recycled row's handlers use this call's
		// position.
		holder.artistInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any fragment tagged "dialog" is removed in the same transaction before the new
				// one is shown under that tag, so the earlier one is taken off first.
				FragmentTransaction ft = fm.beginTransaction();
	            Fragment prev = fm.findFragmentByTag("dialog");
	            if (prev != null) {
	                ft.remove(prev);
	            }
	            ft.addToBackStack(null);

	            // Create and show the dialog.
	            ArtistFragment newFragment = ArtistFragment.createFragment(getItem(position).getLinkToArtist(),getItem(position).getArtistInfo());
	            newFragment.show(fm, "dialog");
	            ft.commit();
			}
		});
		holder.album.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = fm.beginTransaction();
	            Fragment prev = fm.findFragmentByTag("dialog");
	            if (prev != null) {
	                ft.remove(prev);
	            }
	            ft.addToBackStack(null);

	            // Create and show the dialog.
	            AlbumFragment newFragment = AlbumFragment.createFragment(getItem(position).getLinkToAlbum(),getItem(position).getAlbum());
	            // The album dialog gets this adapter's ImageFetcher for its own pictures.
	            newFragment.setmImageFetcher(mImageFetcher);
	            newFragment.show(fm, "dialog");
	            ft.commit();
			}
		});
		holder.songName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the backing List directly; without a lyric link the tap does nothing. The
				// extras keys "link", "pic" and "song" are what the started activity receives.
				if(List.get(position).getLinkToLyric()!=null){
					Intent i = new Intent(context,FullscreenDemoActivity.class);
					i.putExtra("link", List.get(position).getLinkToLyric());
					i.putExtra("pic",List.get(position).getPicUrl());
					i.putExtra("song", List.get(position).getSong());
					
					context.startActivity(i);
				}
			}
		});
		return convertView;
	}

}
