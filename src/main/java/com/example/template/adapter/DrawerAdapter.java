/*
 * Turns each DrawerItem into a drawer row showing its icon and title. Recycled rows are reused,
 * and the inherited row layout is inflated only when the list passes none.
 */
package com.example.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.template.DrawerItem;
import com.yuu.tit.starsonglyrics.R;

import java.util.List;

/**
 * Navigation drawer rows: each shows its item's icon and title.
 */
public class DrawerAdapter extends AdapterBase<DrawerItem> {

	public DrawerAdapter(Context context, int resource, int textViewResourceId,
			List<DrawerItem> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing convertView is inflated, with attachToRoot false, because the ListView
		// adds the row to its parent itself.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(row, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(getItem(position).getIcon());
		((TextView) convertView.findViewById(R.id.textView1)).setText(getItem(position).getTitle());
		// Both the image and the text are overwritten on every call, so a recycled row never shows
		// the icon or title of an earlier item.
		return convertView;
	}

}
