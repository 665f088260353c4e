/*
 * Binds each SearchItem to a list row that shows its song name. A recycled row is reused when the
 * list supplies one; otherwise the inherited row layout is inflated.
 */
package com.example.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.template.SearchItem;
import com.yuu.tit.starsonglyrics.R;

import java.util.List;

/**
 * Song rows of the album and artist dialogs: each shows the song name.
 */
public class AlbumAdapter extends AdapterBase<SearchItem> {

	public AlbumAdapter(Context context, int resource, int textViewResourceId,
			List<SearchItem> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row. The layout is inflated against parent
		// without attaching it, because the list attaches rows itself.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView1)).setText(getItem(position).getSong());
		// The text is set on every call, so a recycled row never keeps the previous song.
		return convertView;
	}

}
