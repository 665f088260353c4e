/*
 * Binds SearchItem objects to ranked rows with song, artist and picture, and reuses inflated rows
 * through a tagged ViewHolder. When gotAds is true, the row at position 5 is an ad banner instead
 * of an item. The banner is built on first request and returned again on later calls. Pictures go
 * through the ImageFetcher set with setmImageFetcher, which must be set before rows with picture
 * URLs are drawn.
 */
package com.example.template.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.example.template.DeveloperKey;
import com.example.template.SearchItem;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.yuu.tit.starsonglyrics.R;

import java.util.List;

public class TopListAdapter extends AdapterBase<SearchItem> {


	static class ViewHolder{
		TextView songName,artistInfo,rank;
		ImageView iv;
	}
	private ImageFetcher mImageFetcher;

	public TopListAdapter(Context context, int resource,
			int textViewResourceId, List<SearchItem> objects) {
		super(context, resource, textViewResourceId, objects);
		
	}

	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public void setmImageFetcher(ImageFetcher mImageFetcher) {
		this.mImageFetcher = mImageFetcher;
	}
	/**
	 * Inserts into the backing List at pos and adds both flags at the same index to keep them
	 * aligned; unlike add(T), the new item starts checked.
	 */
	public void add(int pos,SearchItem temp)
	{
		 List.add(pos,temp);
		 view.add(pos, true);
		 checkList.add(pos, true);
	}
	ViewHolder holder;
	/**
	 * Built once on the first request for position 5, then returned for every later request of
	 * that position.
	 */
	AdView adView;
	boolean gotAds=false;
	public boolean isGotAds() {
		return gotAds;
	}

	public void setGotAds(boolean gotAds) {
		this.gotAds = gotAds;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		
		// With ads on, context must be an Activity for the cast below, and the item at index 5 is
		// not drawn at position 5.
		if(gotAds) 
		{
			if(position==5)
			{
				if(adView==null)
				{
				 adView =  new AdView((Activity)context, AdSize.SMART_BANNER, DeveloperKey.DEVELOPER_ADS);
		         adView.loadAd(new AdRequest());
		            return adView;
				}
				else 
					return adView;
			}
		}
		// The banner view carries no ViewHolder tag, so if it comes back as convertView, the
		// null-tag branch inflates a fresh row instead.
		if(convertView==null)
		{
			holder=new ViewHolder();
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(row, parent,false);
			holder.iv=(ImageView)convertView.findViewById(R.id.imageView1);
			holder.songName=(TextView)convertView.findViewById(R.id.textView1);
			holder.artistInfo=(TextView)convertView.findViewById(R.id.textView2);
			holder.rank=(TextView)convertView.findViewById(R.id.textView3);
			convertView.setTag(holder);
		}
		else
		{
			 holder=(ViewHolder)convertView.getTag();
			 if(holder==null)
			 {
				 holder=new ViewHolder();
					LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView=inflater.inflate(row, parent,false);
					holder.iv=(ImageView)convertView.findViewById(R.id.imageView1);
					holder.songName=(TextView)convertView.findViewById(R.id.textView1);
					holder.artistInfo=(TextView)convertView.findViewById(R.id.textView2);
					holder.rank=(TextView)convertView.findViewById(R.id.textView3);
					convertView.setTag(holder);
			 }
		}
		// Rank is 1-based: position 0 shows "1".
		holder.rank.setText(position+1+"");
		holder.songName.setText(List.get(position).getSong());
		holder.artistInfo.setText(List.get(position).getArtistInfo());
		if(getItem(position).getPicUrl()!=null)
		mImageFetcher.loadImage(getItem(position).getPicUrl(), holder.iv);
		else
			holder.iv.setImageResource(R.drawable.empty_photo);
			return convertView;
	}

}
