/*
 * Shows a message form that mirrors the complaints screen: submit trims the entered text and shows
 * a toast saying the feature is not yet open, and the back image finishes the activity. Clicks
 * from both views reach onClick, which switches on the view id; the Handler handles no message
 * kinds.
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

public class MessageActivity extends Activity implements View.OnClickListener{


	private Button mSubmitButton;
	private EditText mMessageEditText;
	private ImageView mMessageBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f1__message_activity);
		initView();
	}

	/**
	 * Uses the same button_Submit id as the complaints layout; each activity finds it in its own
	 * content view.
	 */
	private void initView() {
		mSubmitButton = (Button) findViewById(R.id.button_Submit);
		mSubmitButton.setOnClickListener(this);
		mMessageEditText = (EditText) findViewById(R.id.eT_Message);
		mMessageBackButton=(ImageView) findViewById(R.id.Message_back);
		mMessageBackButton.setOnClickListener(this);
	}

	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Message_back:
			finish();
			break;

		case R.id.button_Submit:
			String message = mMessageEditText.getText().toString().trim();
			Toast.makeText(MessageActivity.this, "此功能暂未开放...", Toast.LENGTH_SHORT).show();
			
			break;
		default:
			break;
		}
	}
}
