/*
 * Shows a fault-report screen: onCreate inflates the layout and initView binds the back image,
 * message field and submit button, all sharing this activity's onClick. Back finishes the
 * activity; submit reads the trimmed message text but only shows a short toast, sending nothing
 * anywhere.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.hm.thepanda.R;

/**
 * 报障界面
 */
public class RepairActivity extends Activity implements View.OnClickListener {

	// controls
	private ImageView mMessageBackButton;
	private EditText mMessageEditText;
	private Button mSubmitButton;


	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f1_repair_activity);
		initView();
	}

	/**
	 * Must run after setContentView, since findViewById looks up views in the inflated layout;
	 * both clickable views register this activity as listener, so onClick tells them apart by view
	 * id.
	 */
	private void initView() {
		mSubmitButton = (Button) findViewById(R.id.button_Submit);
		mSubmitButton.setOnClickListener(this);

		mMessageEditText = (EditText) findViewById(R.id.eT_Message);

		mMessageBackButton = (ImageView) findViewById(R.id.Message_back);
		mMessageBackButton.setOnClickListener(this);

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Message_back:
			finish();
			break;
		case R.id.button_Submit:
			String content = mMessageEditText.getText().toString().trim();
			Toast.makeText(this, "此功能暂未开放...", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	
}
