/*
 * Form for adding a shipping address or editing one in place. The "position" extra picks the mode:
 * -1 means a new entry, and any other value is an index into the shared Date.mAddressList whose
 * fields prefill the form. On OK every field must be non-blank; the entry is then appended or
 * swapped in at its index. The whole list is saved under "Address", and a new AddressActivity is
 * started. Back also goes through onBack, so the list screen is reopened either way.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.thepanda.Date.Date;
import com.hm.thepanda.R;
import com.hm.thepanda.net.ApiAsyncTask;
import com.hm.thepanda.net.HomeAPI;
import com.hm.thepanda.utils.SharePreferenceUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AddressAddActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	private static final String TAG = "AddressAddActivity";

	private TextView mTitleTextView;

	private EditText mNameEditText;

	private EditText mPhoneEditText;

	private EditText maddressEitText;

	private EditText maddressEitText2;

	private EditText mZipCodeEditText;

	private ImageView mBackImageView;

	private Button mOKButton;

	private SharePreferenceUtil mSharePreferenceUtil;

	private HashMap<String, String> mSHRMap;
	
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f3_addressadd_activity);
		// Without the extra, the default 0 applies and the form opens in edit mode for the first
		// entry.
		mPosition = getIntent().getIntExtra("position", 0);
		initView();
		if (mPosition != -1) {
			// The keys "name", "phone", "address", "address1" and "zip_code" must match those
			// written in onClick.
			mNameEditText.setText(Date.mAddressList.get(mPosition).get("name"));
			mPhoneEditText.setText(Date.mAddressList.get(mPosition).get("phone"));
			maddressEitText.setText(Date.mAddressList.get(mPosition).get("address"));
			maddressEitText2
					.setText(Date.mAddressList.get(mPosition).get("address1"));
			mZipCodeEditText.setText(Date.mAddressList.get(mPosition)
					.get("zip_code"));
			mTitleTextView.setText("编辑地址");
		} else {
			mTitleTextView.setText("新增地址");
		}
	}

	private void initView() {
		mNameEditText = (EditText) findViewById(R.id.editText1);
		mPhoneEditText = (EditText) findViewById(R.id.editText2);
		maddressEitText = (EditText) findViewById(R.id.editText3);
		maddressEitText2 = (EditText) findViewById(R.id.editText4);
		mZipCodeEditText = (EditText) findViewById(R.id.editText5);
		mOKButton = (Button) findViewById(R.id.xzdz_ok);
		mOKButton.setOnClickListener(this);
		mBackImageView = (ImageView) findViewById(R.id.xzdz_back);
		mBackImageView.setOnClickListener(this);
		mTitleTextView = (TextView) findViewById(R.id.TextView_xzdz);
		mSharePreferenceUtil = new SharePreferenceUtil(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xzdz_back:
			onBack();
			break;
		case R.id.xzdz_ok:
			String name = mNameEditText.getText().toString().trim();
			String phone = mPhoneEditText.getText().toString().trim();
			String address = maddressEitText.getText().toString().trim();
			String address1 = maddressEitText2.getText().toString().trim();
			String zipCode = mZipCodeEditText.getText().toString().trim();
			// Fields are checked in form order. Only the first blank one is reported, and nothing
			// is saved.
			if (name.isEmpty()) {
				Toast.makeText(this, "请填写收货人", Toast.LENGTH_SHORT).show();
			} else if (phone.isEmpty()) {
				Toast.makeText(this, "请填写联系电话", Toast.LENGTH_SHORT).show();
			} else if (address.isEmpty()) {
				Toast.makeText(this, "请填写省市区", Toast.LENGTH_SHORT).show();
			} else if (address1.isEmpty()) {
				Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
			} else if (zipCode.isEmpty()) {
				Toast.makeText(this, "请填写邮政编码", Toast.LENGTH_SHORT).show();
			} else {
				// A new map is made on each save, so saved entries never share a map.
				mSHRMap = new HashMap<String, String>();
				mSHRMap.put("name", name);
				mSHRMap.put("phone", phone);
				mSHRMap.put("address", address);
				mSHRMap.put("address1", address1);
				mSHRMap.put("zip_code", zipCode);
				if (mPosition == -1) {
					Date.mAddressList.add(mSHRMap);
				} else {
					// Removing and re-adding at the same index keeps the entry's place. Editing
					// index 2 of 4 entries leaves 4 entries, with the new map at index 2.
					Date.mAddressList.remove(mPosition);
					Date.mAddressList.add(mPosition, mSHRMap);
				}
				Log.d(TAG, Date.mAddressList.toString());
				// The whole list is rewritten, so the preference copy matches the shared list
				// after every save.
				mSharePreferenceUtil.SetJsonData(Date.mAddressList, "Address");
				onBack();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is routed through onBack so that it restarts the list screen, which finished itself
		// before opening this one.
		onBack();
	}

	/**
	 * Starts a new AddressActivity, because the earlier one is already finished; the new one
	 * reloads the saved list.
	 */
	private void onBack() {
		Intent intent = new Intent();
		intent.setClass(AddressAddActivity.this, AddressActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onSuccess(int action, JSONObject jsonObject) {
		// Only a register reply finishes this screen; replies for other actions are ignored.
		switch (action) {
		case HomeAPI.ACTION_POST_REGISTER:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int action, String erroeString) {

	}
}
