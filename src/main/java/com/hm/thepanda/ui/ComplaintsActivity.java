/*
 * Shows a complaint form with a text box, a submit button and a back image. Submit reads and trims
 * the text and shows a toast saying the feature is not yet open, and back closes the screen. The
 * Handler has no cases, so every message falls to default.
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

public class ComplaintsActivity extends Activity implements View.OnClickListener {

	private Button mSubmitButton;
	private EditText mComplaintsEditText;
	private ImageView mComplaintsBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f1_complaints_activity);
		initView();

	}

	/**
	 * Both clickable views report to this activity's onClick, which tells them apart by view id.
	 */
	private void initView() {
		mSubmitButton = (Button) findViewById(R.id.button_Submit);
		mSubmitButton.setOnClickListener(this);
		mComplaintsEditText = (EditText) findViewById(R.id.eT_Complaints);
		mComplaintsBackButton = (ImageView) findViewById(R.id.Complaints_back);
		mComplaintsBackButton.setOnClickListener(this);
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
		case R.id.button_Submit:
			String complaints = mComplaintsEditText.getText().toString().trim();
			Toast.makeText(ComplaintsActivity.this, "此功能暂未开放...", Toast.LENGTH_SHORT  ).show();;
			
			break;
		case R.id.Complaints_back:
			finish();
		default:
			break;
		}
	}

}
