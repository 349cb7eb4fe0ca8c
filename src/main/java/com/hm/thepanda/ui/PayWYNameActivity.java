/*
 * Confirms the owner's name for the saved room before the fee details screen opens. On start it
 * asks HomeAPI for the room's owner name and shows the reply in mTextViewName. The user types a
 * name, and the confirm button sends it with the room key. When the server accepts it, onSuccess
 * saves the typed name and the room ID from the reply's "msg" field in the shared preferences,
 * opens PayWYInfoActivity and closes this screen. Replies and errors reach the views only through
 * mHandler, with the data passed in nameString and errorString.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.thepanda.MainActivity;
import com.hm.thepanda.R;
import com.hm.thepanda.net.ApiAsyncTask;
import com.hm.thepanda.net.HomeAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 姓名验证界面
 */
public class PayWYNameActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {
	private static final String TAG = "NameyanzhengView";
	/**
	 * Static, so it is shared by every instance; onError writes it just before posting 2222.
	 */
	static String errorString;
	private String nameString;

	private TextView mTextViewName; // 显示姓名
	private EditText mEditTextName; // 要验证的姓名
	private Button mButtonName; // 确认验证按钮
	private ImageView mImageView_xyxmBack; // 返回
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_name_activity);
		initView();
		// Asks for the owner name of the saved room key; the reply arrives as ACTION_GET_ROOMUSER.
		HomeAPI.GetRoomUser(this,
				MainActivity.context.mSharePreferenceUtil.getRoomKey());
	}

	private void initView() {
		mTextViewName = (TextView) findViewById(R.id.username);
		mTextViewName.setOnClickListener(this);
		mEditTextName = (EditText) findViewById(R.id.editText_name);
		mButtonName = (Button) findViewById(R.id.button_nameok);
		mButtonName.setOnClickListener(this);
		mImageView_xyxmBack = (ImageView)findViewById(R.id.xyxm_back);
		mImageView_xyxmBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xyxm_back:
			PayWYNameActivity.this.finish();
			break;
		case R.id.button_nameok: // 确认按钮
			// Empty or all-space input sends nothing and shows no message.
			if (!TextUtils.isEmpty(mEditTextName.getText().toString().trim())){
				HomeAPI.GetRoomUserRE(this,
						MainActivity.context.mSharePreferenceUtil.getRoomKey(),mEditTextName.getText().toString().trim());
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onSuccess(int action, JSONObject jsonObject) {
		switch (action) {
		case HomeAPI.ACTION_GET_ROOMUSER: // 获取业主姓名
			try {
				// A reply without "name" is only logged: no toast appears and the name view keeps
				// its old text.
				nameString = jsonObject.getString("name");
				mHandler.sendEmptyMessage(111);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case HomeAPI.ACTION_POST_ROOMUSERRE: // 姓名验证通过，保存房间ID
			// Only a name the server confirmed is stored; the detail screen shows it as the owner.
			MainActivity.context.mSharePreferenceUtil.setRoomName(mEditTextName.getText().toString().trim());
			String roomid = null;
			// If "msg" is missing, the stack trace is printed and the stored room ID keeps its
			// earlier value, yet the screen still moves on to the details.
			try {
				roomid = jsonObject.getString("msg");
				MainActivity.context.mSharePreferenceUtil.setRoomID(roomid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Intent intent = new Intent();
			intent.setClass(PayWYNameActivity.this, PayWYInfoActivity.class);
			startActivity(intent);
			PayWYNameActivity.this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int action, String erroeString) {
		PayWYNameActivity.errorString = erroeString;
		mHandler.sendEmptyMessage(2222);
	}
	
	/**
	 * Message 111 shows nameString and 2222 shows errorString in a toast; other codes fall through
	 * with no effect.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				mTextViewName.setText(nameString);
				break;
			case 2222:
				Toast.makeText(PayWYNameActivity.this, errorString,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
