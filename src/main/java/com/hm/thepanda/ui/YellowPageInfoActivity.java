/*
 * Shows one entry of the phone directory. The launching intent carries two numeric strings: "aaa"
 * picks which category list of YellowPageDate to use and "bbb" picks the row in it. initView maps
 * the category number to a static list, then initdata fills five text views from that row's keys
 * and keeps its "tel" value. The call button opens the dialer with that number, and back finishes
 * the activity.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.thepanda.Date.YellowPageDate;
import com.hm.thepanda.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电话详情页
 */
public class YellowPageInfoActivity extends Activity implements View.OnClickListener {
	private static final String TAG = YellowPageInfoActivity.class.getName();
	// controls
	private TextView mNameTextView, mTelTextView, mAreaTextView, mAddressTextView, mServicesTextView;
	private ImageView mBackButton;
	private Button mCallButton;
	// data
	private int Index, RowIndex;
	private List<HashMap<String, String>> mListHashMaps;
	private String telString;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f3_yellowpageinfo);
		Intent intent = getIntent();
		String indexExtra = intent.getStringExtra("aaa");
		// Integer.parseInt throws NumberFormatException when the extra is missing (null) or not a
		// whole number, so the caller must always send both extras as strings such as "3".
		Index = Integer.parseInt(indexExtra);
		String rowIndexExtra = intent.getStringExtra("bbb");
		RowIndex = Integer.parseInt(rowIndexExtra);
		initView();
	}

	private void initView() {
		// This empty list is kept only when Index is outside 0 to 11; initdata would then throw
		// IndexOutOfBoundsException on get(RowIndex). For example, Index 3 selects mBanjiaList.
		mListHashMaps = new ArrayList<HashMap<String, String>>();
		switch (Index) {
		case 0:
			mListHashMaps = YellowPageDate.mjiazhengList;
			break;
		case 1:
			mListHashMaps = YellowPageDate.mBaojieList;
			break;
		case 2:
			mListHashMaps = YellowPageDate.mXiyiList;
			break;
		case 3:
			mListHashMaps = YellowPageDate.mBanjiaList;
			break;
		case 4:
			mListHashMaps = YellowPageDate.mShuiList;
			break;
		case 5:
			mListHashMaps = YellowPageDate.mGuandaoList;
			break;
		case 6:
			mListHashMaps = YellowPageDate.mKongtiaoList;
			break;
		case 7:
			mListHashMaps = YellowPageDate.mJiadianList;
			break;
		case 8:
			mListHashMaps = YellowPageDate.mDiannaoList;
			break;
		case 9:
			mListHashMaps = YellowPageDate.mJiajuList;
			break;
		case 10:
			mListHashMaps = YellowPageDate.mFangwuList;
			break;
		case 11:
			mListHashMaps = YellowPageDate.mZucheList;
			break;
		}
		initdata();
	}

	private void initdata() {
		mNameTextView = (TextView) findViewById(R.id.textView_gongsiname);
		// RowIndex must be a valid row of the chosen list; a key missing from the row gives null,
		// which setText shows as empty.
		mNameTextView.setText(mListHashMaps.get(RowIndex).get("name"));
		mTelTextView = (TextView) findViewById(R.id.textView_gongsi_tel);
		telString = mListHashMaps.get(RowIndex).get("tel");
		mTelTextView.setText(telString);
		mAreaTextView = (TextView) findViewById(R.id.textView_gongsi_fuwu);
		mAreaTextView.setText(mListHashMaps.get(RowIndex).get("fwqy"));
		mAddressTextView = (TextView) findViewById(R.id.textView_gongsi_add);
		mAddressTextView.setText(mListHashMaps.get(RowIndex).get("address"));
		mServicesTextView = (TextView) findViewById(R.id.textView_gongsi_neirong);
		mServicesTextView.setText(mListHashMaps.get(RowIndex).get("fuwu"));
		mCallButton = (Button) findViewById(R.id.Button_call);
		mCallButton.setOnClickListener(this);
		mBackButton = (ImageView) findViewById(R.id.xq_back);
		mBackButton.setOnClickListener(this);
	}
	
public void call(String tel) {  
    // ACTION_DIAL only opens the dialer pre-filled with the number and leaves placing the call to
    // the user; for example, tel "12345" becomes the Uri "tel:12345".
    Uri telUri = Uri.parse("tel:" + tel);  
    Intent intent = new Intent(Intent.ACTION_DIAL, telUri);  
    startActivity(intent);  
}  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xq_back:
			finish();
			break;
		case R.id.Button_call:
			// Dials the number saved by initdata, so the click handler never reads the text view
			// again.
			call(telString);
			break;
		}
	}
}
