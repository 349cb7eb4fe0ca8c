/*
 * Lists directory entries with a name, a telephone number and a call icon on each row. Each row
 * reads the "name" and "tel" keys from its map. Tapping the icon passes that row's number to the
 * YelloPageCall listener, which makes the call. getItem and getItemId return the map and the
 * position for list click handling.
 */
package com.hm.thepanda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.thepanda.R;

import java.util.HashMap;
import java.util.List;

public class YellowPageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<HashMap<String, String>> mYellowpageList;
	private YelloPageCall listener;
	
	
	public YellowPageAdapter(Context context,
			YelloPageCall listener,	List<HashMap<String, String>> yellowpageList) {
		mInflater = LayoutInflater.from(context);
		this.mYellowpageList = yellowpageList;
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.list_yellowpage_item, null);
		TextView name = (TextView) view.findViewById(R.id.textView_yp_name);
		TextView tel = (TextView) view.findViewById(R.id.textView_yp_tel);
		ImageView call = (ImageView) view.findViewById(R.id.imageView_tel);
		// No toString is called here, so a missing key gives an empty label instead of an
		// exception.
		name.setText(mYellowpageList.get(position).get("name"));
		tel.setText(mYellowpageList.get(position).get("tel"));
		call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is read from the list again when the tap happens, so it is the
				// current "tel" value at that position.
				listener.call(mYellowpageList.get(position).get("tel"));
			}
		});
		return view;
	}

	@Override
	public int getCount() {
		return mYellowpageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mYellowpageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Implemented by the screen that hosts the list; it receives the raw "tel" string of the
	 * tapped row.
	 */
	public interface YelloPageCall{
		void call(String tel);
	}
}
