/*
 * Shows the order detail layout with a back image that finishes the activity; it loads no data
 * itself.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hm.thepanda.R;
import com.hm.thepanda.net.ApiAsyncTask;

import org.json.JSONObject;

public class OrderInfoActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	private final static String TAG = "OrderInfoActivity";
	private ImageView mBackImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f3_order_info);
		initView();
	}

	/**
	 * The back image is the only view wired to a listener; onClick matches it by id.
	 */
	private void initView() {
		mBackImageView = (ImageView) findViewById(R.id.ddxq_back);
		mBackImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ddxq_back:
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
}
