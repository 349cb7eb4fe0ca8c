/*
 * Login screen that sends an account and password through HomeAPI.Login and gets the result back
 * through the ApiRequestListener callbacks. Both callbacks only store data in fields and post a
 * message to mHandler, which shows a toast and, on success, writes the username, password, "uid"
 * and "userkey" into MainActivity.context.mSharePreferenceUtil. It then sets the login state to 1
 * and asks MainActivity to show the owner-center view. When a username is already stored,
 * onCreateView logs in at once with the stored pair. s_username and s_password must be set before
 * every login call, because the success path saves those fields.
 */
package com.hm.thepanda.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.thepanda.MainActivity;
import com.hm.thepanda.R;
import com.hm.thepanda.net.ApiAsyncTask;
import com.hm.thepanda.net.HomeAPI;
import com.hm.thepanda.ui.RegisterActivity;
import com.hm.thepanda.utils.ViewIndex;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginView extends Fragment implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {
	private static final String TAG = LoginView.class.getSimpleName();
	private EditText mET_Account, mET_Password;
	private Button bt_signin;
	private TextView bt_zhuce;
	private TextView bt_mima;
	private String s_username, s_password;
	private JSONObject mJsonObject;
	/**
	 * Message 1 is a successful login and 2 a failed one. onSuccess and onError post them here, so
	 * toasts and preference writes run on this handler's looper, which is the looper of the thread
	 * that creates the fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 登录成功
				Toast.makeText(MainActivity.context, "登陆成功", Toast.LENGTH_SHORT)
						.show();
				MainActivity.context.mSharePreferenceUtil
						.setUserName(s_username);
				MainActivity.context.mSharePreferenceUtil
						.setUserPassword(s_password);
				// A missing key only prints the JSONException. If "uid" is absent, the user key is
				// not saved, but the login state and view switch below still run.
				try {
					MainActivity.context.mSharePreferenceUtil.setUserID(mJsonObject.getString("uid"));
					MainActivity.context.mSharePreferenceUtil.setUserKey(mJsonObject.getString("userkey"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				MainActivity.context.mSharePreferenceUtil.setLoginState(1);// 登录状态
				// IndexActivity is shared static state. MainActivity's handler receives the same
				// index as the message's what value to choose the page.
				MainActivity.IndexActivity = ViewIndex.VIEW_OWNERCENTER;
				MainActivity.context.mHandler
						.sendEmptyMessage(MainActivity.IndexActivity);
				break;
			case 2://登陆错误
				// erroeString was set by onError just before message 2 was posted.
				Toast.makeText(MainActivity.context, erroeString, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private String erroeString; //登陆错误返回错误信息

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fargment_login, null);
		initView(view);

		// Only the stored username is tested; an empty stored password is still sent.
		if (!TextUtils.isEmpty(MainActivity.context.mSharePreferenceUtil
				.getUserName())) {
			Toast.makeText(getActivity(), "自动登陆中", Toast.LENGTH_SHORT).show();
			// keep the stored credentials so a successful login saves them back
			s_username = MainActivity.context.mSharePreferenceUtil.getUserName();
			s_password = MainActivity.context.mSharePreferenceUtil.getUserPassword();
			HomeAPI.Login(this, s_username, s_password);
		}

		return view;
	}

	private void initView(View view) {
		mET_Account = (EditText) view.findViewById(R.id.eT_Account);
		mET_Password = (EditText) view.findViewById(R.id.eT_Password);
		bt_signin = (Button) view.findViewById(R.id.Button_Login);
		bt_signin.setOnClickListener(this);
		bt_zhuce = (TextView) view.findViewById(R.id.tV_zhcue);
		bt_mima = (TextView) view.findViewById(R.id.tV_mima);
		bt_zhuce.setOnClickListener(this);
		bt_mima.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_Login:
			// Trimmed values are sent as they are, even when empty. They are kept in fields so the
			// success handler can store them.
			s_username = mET_Account.getText().toString().trim();
			s_password = mET_Password.getText().toString().trim();
			HomeAPI.Login(this, s_username, s_password);
			break;
		case R.id.tV_zhcue:
			Intent intent = new Intent();
			intent.setClass(getActivity(), RegisterActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}

	@Override
	public void onSuccess(int action, JSONObject jsonObject) {
		// Stored before the message is posted so the handler can read "uid" and "userkey". Any
		// later result replaces it.
		mJsonObject = jsonObject;
		switch (action) {
		case HomeAPI.ACTION_POST_LOGIN:
			mHandler.sendEmptyMessage(1);
			break;
		}
	}

	@Override
	public void onError(int action, String erroeString) {
		switch (action) {
		case HomeAPI.ACTION_POST_LOGIN:
			// Kept in a field because the handler message carries only its what code.
			this.erroeString = erroeString;
			mHandler.sendEmptyMessage(2);
			break;
		}
	}
}
