/*
 * Lists orders from the static Date.mOrderList through OrderAdapter and hides the list when there
 * are none. The list is read once, in initView, when the screen is created. The back image
 * finishes the activity, and a row handler opens OrderInfoActivity.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hm.thepanda.Date.Date;
import com.hm.thepanda.R;
import com.hm.thepanda.adapter.OrderAdapter;
import com.hm.thepanda.net.ApiAsyncTask;

import org.json.JSONObject;

public class OrderActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener,AdapterView.OnItemClickListener {

	private final static String TAG = "OrderActivity";
	private ImageView mBackImageView;
	private ListView mOrderListView;
	/**
	 * Set only when there are orders to show; it stays null otherwise.
	 */
	private OrderAdapter mOrderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f3_order_activity);
		initView();
	}

	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.qbdd_back);
		mBackImageView.setOnClickListener(this);

		mOrderListView = (ListView) findViewById(R.id.listView_Order);
		mOrderListView.setOnItemClickListener(this);
		// A null or empty list hides the ListView, and no adapter is created.
		if (Date.mOrderList == null || Date.mOrderList.size() == 0) {
			mOrderListView.setVisibility(View.GONE);
		} else {
			mOrderAdapter = new OrderAdapter(OrderActivity.this,
					Date.mOrderList);
			mOrderListView.setAdapter(mOrderAdapter);
			mOrderListView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qbdd_back:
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.setClass(OrderActivity.this, OrderInfoActivity.class);
		startActivity(intent);
		
	}
}
