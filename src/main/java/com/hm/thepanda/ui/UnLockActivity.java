/*
 * Shows the unlock layout. Its only wired control is a back arrow, whose click onClick turns into
 * finish().
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hm.thepanda.R;

/**
 * 解锁
 */
public class UnLockActivity extends Activity implements View.OnClickListener {

	private ImageView mBackImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock_activity);
		mBackImageView = (ImageView) findViewById(R.id.unlock_back);
		mBackImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other view id is ignored.
		switch (v.getId()) {
		case R.id.unlock_back:
			finish();
			break;
		default:
			break;
		}
	}
}
