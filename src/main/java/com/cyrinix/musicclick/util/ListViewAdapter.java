/*
 * Adapts a list of MusicItem rows to a ListView. getCount and getItem read the list the adapter
 * was given, and getView fills one list_item layout with that item's name, left icon, length, star
 * bitmap and record. The adapter holds the caller's list itself, not a copy, so each getView call
 * reads the item as it stands at that moment.
 */
package com.cyrinix.musicclick.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrinix.musicclick.main.R;

import java.util.ArrayList;

/**
 * Rows of the song list: icon and name, length, stars and record.
 */
public class ListViewAdapter extends BaseAdapter {
	Context __context;
	ArrayList<MusicItem> __items;

	public ListViewAdapter(Context context, ArrayList<MusicItem> items) {
		__context = context;
		__items = items;
	}

	@Override
	public int getCount() {
		return __items.size();
	}

	@Override
	public Object getItem(int position) {
		return __items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id keeps pointing at the same song only while the
		// list is not reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Every cell is set again below, so nothing from the
		// row's previous item is left showing.
		if (convertView == null) {
			convertView = LayoutInflater.from(__context).inflate(
					R.layout.list_item, parent, false);
		}
		MusicItem item = __items.get(position);
		TextView name = convertView.findViewById(R.id.name);
		name.setText(item.__displayName);
		// The icon stands left of the name.
		name.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(
				__context.getResources(), item.__icon), null, null, null);
		((TextView) convertView.findViewById(R.id.time)).setText(item.__duration);
		((ImageView) convertView.findViewById(R.id.difficult))
				.setImageBitmap(item.__bmpLevel);
		((TextView) convertView.findViewById(R.id.record)).setText(item.__record);
		return convertView;
	}
}
