/*
 * Supplies one row per entry of an order list by inflating the order item layout for each
 * position. Rows come back exactly as inflated and are not filled from the list, whose size only
 * sets the row count.
 */
package com.hm.thepanda.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hm.thepanda.R;

import java.util.HashMap;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private LayoutInflater mOrderLayoutInflater;
	private List<HashMap<String, String>> mOrderList;
	private int position;

	public OrderAdapter(Context context,
			List<HashMap<String, String>> orderList) {
		mOrderLayoutInflater = LayoutInflater.from(context);
		mOrderList = orderList;
	}

	@Override
	public int getCount() {
		Log.d("TAG", "当前收货地址个数" + mOrderList.size());
		return mOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		// Nothing is read from mOrderList here, so every row shows only what the layout itself
		// contains.
		View view = mOrderLayoutInflater.inflate(R.layout.list_order_item,
				null);		
		return view;
	}

}
