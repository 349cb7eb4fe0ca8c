/*
 * Shows the saved shipping addresses and sends add and edit requests to AddressAddActivity. On
 * create, a non-empty list stored under the "Address" preference key replaces the shared
 * Date.mAddressList, which then backs the adapter. The adapter's delete callback removes an entry
 * and writes the list back, and its edit callback passes the index on. Add and edit both finish
 * this screen, because AddressAddActivity starts a fresh one when it is done.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.hm.thepanda.Date.Date;
import com.hm.thepanda.R;
import com.hm.thepanda.adapter.AddressAdapter;
import com.hm.thepanda.net.ApiAsyncTask;
import com.hm.thepanda.utils.SharePreferenceUtil;

import org.json.JSONObject;

public class AddressActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener, AddressAdapter.DeleteAndEditAddress {

	private static final String TAG = "AddressActivity";

	private Button mAddButton;

	private ImageView mBackImageView;

	private ListView mAddressListView;

	private SharePreferenceUtil mSharePreferenceUtil;

	private AddressAdapter mAddressAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f3_address_activity);
		initView();
	}

	private void initView() {
		mAddButton = (Button) findViewById(R.id.button_add_address);
		mAddButton.setOnClickListener(this);
		mBackImageView = (ImageView) findViewById(R.id.shdz_back);
		mBackImageView.setOnClickListener(this);
		mAddressListView = (ListView) findViewById(R.id.listView_Address);

		mSharePreferenceUtil = new SharePreferenceUtil(this);
		// The stored list replaces the shared one only when it is non-empty, so an empty store
		// keeps whatever Date.mAddressList already holds.
		if (mSharePreferenceUtil.getJsonData("Address").size() != 0
				&& mSharePreferenceUtil.getJsonData("Address") != null) {
			Date.mAddressList = mSharePreferenceUtil.getJsonData("Address");
		}
		// Hides the ListView when there is nothing to show.
		if (Date.mAddressList != null && Date.mAddressList.size() != 0) {
			mAddressAdapter = new AddressAdapter(this, Date.mAddressList, this);
			mAddressListView.setAdapter(mAddressAdapter);
			mAddressListView.setVisibility(View.VISIBLE);
		} else {
			mAddressListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shdz_back:
			finish();
			break;
		case R.id.button_add_address:
			Intent intent = new Intent();
			intent.setClass(AddressActivity.this, AddressAddActivity.class);
			// A position of -1 tells AddressAddActivity to append a new entry instead of replacing
			// one.
			intent.putExtra("position", -1);
			startActivity(intent);
			// This screen closes here and is restarted by AddressAddActivity, which makes it
			// reload the list from preferences.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int action, JSONObject jsonObject) {

	}

	@Override
	public void onError(int action, String erroeString) {

	}

	@Override
	public void delete(int position) {
		Log.e(TAG, "当前删除的下标" + position);
		// Removing and then saving keeps the preference copy equal to the shared list. The adapter
		// is rebuilt rather than notified of the change.
		Date.mAddressList.remove(position);
		mSharePreferenceUtil.SetJsonData(Date.mAddressList, "Address");
		mAddressAdapter = new AddressAdapter(this, Date.mAddressList, this);
		mAddressListView.setAdapter(mAddressAdapter);
		mAddressListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void edit(int postion) {
		Log.e(TAG, "当前修改的下标" + postion);
		Intent intent = new Intent();
		intent.setClass(AddressActivity.this, AddressAddActivity.class);
		intent.putExtra("position", postion);
		startActivity(intent);
		finish();
	}

}
