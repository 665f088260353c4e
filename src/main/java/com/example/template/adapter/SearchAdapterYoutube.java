/*
 * Shows each YoutubeResult as a row with its thumbnail and title. An ImageFetcher loads thumbnails
 * from their addresses, and a bundled picture is used when an item has no address. The fetcher
 * must be set through setmImageFetcher before the list draws any row that has a thumbnail address,
 * because getView calls it directly.
 */
package com.example.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.example.template.YoutubeResult;
import com.yuu.tit.starsonglyrics.R;

import java.util.List;

/**
 * Video suggestion rows: each shows the video's thumbnail and title.
 */
public class SearchAdapterYoutube extends AdapterBase<YoutubeResult> {

	/**
	 * Set from outside after construction, not through the constructor.
	 */
	private ImageFetcher mImageFetcher;

	public SearchAdapterYoutube(Context context, int resource, int textViewResourceId,
			List<YoutubeResult> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public void setmImageFetcher(ImageFetcher mImageFetcher) {
		this.mImageFetcher = mImageFetcher;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(row, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.imageView1);
		// With a null address the empty picture is set explicitly, so a recycled row does not keep
		// the previous video's thumbnail.
		if (getItem(position).getThumbnailUrl() != null)
			mImageFetcher.loadImage(getItem(position).getThumbnailUrl(), iv);
		else
			iv.setImageResource(R.drawable.empty_photo);
		((TextView) convertView.findViewById(R.id.textView1)).setText(getItem(position).getTitle());
		return convertView;
	}

}
