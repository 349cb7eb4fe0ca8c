/*
 * Shows place names, one per row, through a row layout and text view id chosen by the caller. It
 * is built the same way as the city list adapter.
 */
package com.hm.thepanda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class PlaceListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> mPlaceList;
	private int layoutID, ItemID;

	public PlaceListAdapter(Context context, List<String> mPlaceList,
			int LayoutID, int ItemId) {
		mInflater = LayoutInflater.from(context);
		this.layoutID = LayoutID;
		this.mPlaceList = mPlaceList;
		this.ItemID = ItemId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(layoutID, null);
		TextView tv = (TextView) view.findViewById(ItemID);
		// Because toString is called on each element, a null entry in mPlaceList throws here; rows
		// are rebuilt from scratch on every call.
		tv.setText(mPlaceList.get(position).toString());
		return view;
	}

	@Override
	public int getCount() {
		return mPlaceList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
