/*
 * Collects a username, password, repeated password and phone number, and on the register button
 * sends them to HomeAPI.Register. Each field is checked in that order, and the first one that is
 * empty after trimming gets a toast instead. The reply comes back to onSuccess or onError, which
 * post to mHandler. Both success and a register error show a toast and then post message 3, which
 * closes the screen.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.hm.thepanda.R;
import com.hm.thepanda.net.ApiAsyncTask;
import com.hm.thepanda.net.HomeAPI;

import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	private static final String TAG = "RegisterActivity";

	private EditText mET_username;
	private EditText mET_Password;
	private EditText mET_Password_A;
	private EditText mET_Phone;
	private Button bt_zhuce;
	private ImageView mbt_back;
	/**
	 * Set by onError before message 2 so the handler shows this text.
	 */
	private String erroeString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f3_register_activity);

		initView();
	}

	private void initView() {
		mET_username = (EditText) findViewById(R.id.EditText_username);
		mET_Password = (EditText) findViewById(R.id.EditText_password);
		mET_Password_A = (EditText) findViewById(R.id.EditText_password_a);
		mET_Phone = (EditText) findViewById(R.id.EditText_phone);
		bt_zhuce = (Button) findViewById(R.id.button_zhuce);
		bt_zhuce.setOnClickListener(this);
		mbt_back = (ImageView) findViewById(R.id.bt_login_back);
		mbt_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login_back:
			this.finish();
			break;
		case R.id.button_zhuce:
			String s_username = mET_username.getText().toString().trim();
			String s_password = mET_Password.getText().toString().trim();
			String s_passwordA = mET_Password_A.getText().toString().trim();
			String s_phone = mET_Phone.getText().toString().trim();
			// Only emptiness is checked here; the two passwords are not compared, and both are
			// sent as typed.
			if (s_username.length() == 0) {
				Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
			} else if (s_password.length() == 0) {
				Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
			} else if (s_passwordA.length() == 0) {
				Toast.makeText(this, "请填写确认密码", Toast.LENGTH_SHORT).show();
			} else if (s_phone.length() == 0) {
				Toast.makeText(this, "请填写联系电话", Toast.LENGTH_SHORT).show();
			} else {
				HomeAPI.Register(this, s_username, s_password, s_passwordA,
						s_phone);
			}
			break;
		}
	}

	/**
	 * Only the register action posts a message; the reply body is not read.
	 */
	@Override
	public void onSuccess(int action, JSONObject jsonObject) {

		switch (action) {
		case HomeAPI.ACTION_POST_REGISTER: // 注册
			mHandler.sendEmptyMessage(1);
			break;
		default:
			break;
		}

	}

	/**
	 * Errors for any other action are dropped without a toast.
	 */
	@Override
	public void onError(int action, String erroeString) {
		switch (action) {
		case HomeAPI.ACTION_POST_REGISTER: // 注册
			this.erroeString = erroeString;
			mHandler.sendEmptyMessage(2);
			break;
		default:
			break;
		}

	}

	/**
	 * Messages 1 and 2 post message 3 rather than finishing directly, so the toast is shown before
	 * the later message closes the screen.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(RegisterActivity.this, "注册成功",
						Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessage(3);
				break;

			case 2:
				Toast.makeText(RegisterActivity.this, erroeString,
						Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessage(3);
				break;

			case 3:
				RegisterActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

}
