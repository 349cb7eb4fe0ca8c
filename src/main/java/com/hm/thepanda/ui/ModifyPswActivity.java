/*
 * Collects the old password and the new one twice, checks them, and sends a change request for the
 * stored user ID through HomeAPI.ModifyPwd with this activity as listener. Each click on OK reads
 * and trims all three fields and stops at the first failed check with a toast. Only when every
 * check passes is the request made; the back image closes the screen.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.hm.thepanda.R;
import com.hm.thepanda.net.ApiAsyncTask;
import com.hm.thepanda.net.HomeAPI;
import com.hm.thepanda.utils.SharePreferenceUtil;

import org.json.JSONObject;

public class ModifyPswActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	private final static String TAG = "ModifyPswActivity";

	private EditText mPwdOldEditText;

	private EditText mPwdNewEditText;

	private EditText mPwdNew2EditText;

	private Button mOKButton;
	private ImageView mBackImageView;


    /**
     * Created in initView and used on OK to read the user ID sent with the request.
     */
    private SharePreferenceUtil mSharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f3_modifypsw_activity);
		initView();

	}

	private void initView() {
		mPwdOldEditText = (EditText) findViewById(R.id.EditText_pwdOld);
		mPwdNewEditText = (EditText) findViewById(R.id.EditText_pwdNew);
		mPwdNew2EditText = (EditText) findViewById(R.id.EditText_pwdNew1);
		mOKButton = (Button) findViewById(R.id.button_xgmm_OK);
		mOKButton.setOnClickListener(this);
		mBackImageView = (ImageView) findViewById(R.id.xgmm_back);
		mBackImageView.setOnClickListener(this);
		mSharePreferenceUtil =new SharePreferenceUtil(ModifyPswActivity.this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xgmm_back:
			finish();
			break;

		case R.id.button_xgmm_OK:
			String s_passwordOld = mPwdOldEditText.getText().toString().trim();
			String s_passwordNew = mPwdNewEditText.getText().toString().trim();
			String s_passwordNew1 = mPwdNew2EditText.getText().toString()
					.trim();
			// Trimming first means a field holding only spaces counts as empty; each failed check
			// breaks out of the switch, so no request is sent.
			if (s_passwordOld.length() == 0 || TextUtils.isEmpty(s_passwordOld)) {
				Toast.makeText(ModifyPswActivity.this, "请填写用户名",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (s_passwordNew.length() == 0 || TextUtils.isEmpty(s_passwordNew)) {
				Toast.makeText(ModifyPswActivity.this, "请填写密码",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (s_passwordNew1.length() == 0
					|| TextUtils.isEmpty(s_passwordNew1)) {
				Toast.makeText(ModifyPswActivity.this, "请填写确认密码",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// The comparison is exact and case-sensitive after trimming, so "abc" and "abc " match
			// but "abc" and "ABC" do not.
			if (!s_passwordNew.equals(s_passwordNew1)) {
				Toast.makeText(ModifyPswActivity.this, "两次密码填写不一样",
						Toast.LENGTH_SHORT).show();
				break;
			}
            Log.e(TAG,mSharePreferenceUtil.getUserID());
			// Only the old password and the first new one are sent; the confirmation field serves
			// only the match check above.
			HomeAPI.ModifyPwd(ModifyPswActivity.this,
					mSharePreferenceUtil.getUserID(), s_passwordOld,
					s_passwordNew);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int action, JSONObject jsonObject) {

	}

	@Override
	public void onError(int action, final String erroeString) {
		// Shows the server's message, such as a wrong old password, on the main thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(ModifyPswActivity.this, erroeString, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
