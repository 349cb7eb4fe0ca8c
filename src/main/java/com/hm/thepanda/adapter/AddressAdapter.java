/*
 * Binds a list of address maps into rows for a list view and sends each row's delete and edit taps
 * back to a listener given by the caller. Every row is inflated fresh from the address item
 * layout. It is filled from the map's "name", "phone", "address" and "address1" entries. It also
 * gets click handlers that report the row's position, and the listener decides what deleting or
 * editing does.
 */
package com.hm.thepanda.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hm.thepanda.R;

import java.util.HashMap;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private LayoutInflater mAddressLayoutInflater;
	/**
	 * Each map needs non-null "name", "phone", "address" and "address1" values, because getView
	 * calls toString on each and a missing key throws.
	 */
	private List<HashMap<String, String>> mAddressList;
	private DeleteAndEditAddress mlistener;
	private int position;

	/**
	 * Implemented by the list's owner; both methods get the adapter position of the tapped row,
	 * which is also its index in mAddressList.
	 */
	public interface DeleteAndEditAddress {
		void delete(int position);

		void edit(int position);
	}

	public AddressAdapter(Context context,
			List<HashMap<String, String>> addressList,
			DeleteAndEditAddress listener) {
		mAddressLayoutInflater = LayoutInflater.from(context);
		mAddressList = addressList;
		mlistener = listener;
	}

	@Override
	public int getCount() {
		Log.d("TAG", "当前收货地址个数" + mAddressList.size());
		return mAddressList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.position = position;
		View view = mAddressLayoutInflater.inflate(R.layout.list_address_item,
				null);
		TextView mNameTextView = (TextView) view
				.findViewById(R.id.TextView_shr_name);			
		TextView mPhoneTextView = (TextView) view
				.findViewById(R.id.TextView_shr_phone);
		TextView mAddressTextView = (TextView) view
				.findViewById(R.id.TextView_shr_address);
		TextView mDelete = (TextView) view
				.findViewById(R.id.TextView_shr_delete);
		TextView mEdit = (TextView) view
				.findViewById(R.id.TextView_shr_edit);
		mNameTextView.setText(mAddressList.get(position).get("name")
				.toString());
		mPhoneTextView.setText(mAddressList.get(position).get("phone")
				.toString());
		// The shown address is the two parts joined with nothing between them, e.g. "A Road" and
		// "No. 5" give "A RoadNo. 5".
		mAddressTextView.setText(mAddressList.get(position).get("address")
				.toString()
				+ mAddressList.get(position).get("address1").toString());
		// The handler captures the final position argument, so each tap reports the row this view
		// was built for.
		mDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				mlistener.delete(position);
			}
		});
		mEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mlistener.edit(position);
			}
		});
		return view;
	}

}
