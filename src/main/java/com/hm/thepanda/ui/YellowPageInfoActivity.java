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
	private TextView mTextView1, mTextView2, mTextView3, mTextView4, mTextView5;
	private ImageView mBackButton;
	private Button mCallButton;
	// data
	private int Index, Index1;
	private List<HashMap<String, String>> mLiistHashMaps;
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
		String index1Extra = intent.getStringExtra("bbb");
		Index1 = Integer.parseInt(index1Extra);
		initView();
	}

	private void initView() {
		// This empty list is kept only when Index is outside 0 to 11; initdata would then throw
		// IndexOutOfBoundsException on get(Index1). For example, Index 3 selects mBanjiaList.
		mLiistHashMaps = new ArrayList<HashMap<String, String>>();
		switch (Index) {
		case 0:
			mLiistHashMaps = YellowPageDate.mjiazhengList;
			break;
		case 1:
			mLiistHashMaps = YellowPageDate.mBaojieList;
			break;
		case 2:
			mLiistHashMaps = YellowPageDate.mXiyiList;
			break;
		case 3:
			mLiistHashMaps = YellowPageDate.mBanjiaList;
			break;
		case 4:
			mLiistHashMaps = YellowPageDate.mShuiList;
			break;
		case 5:
			mLiistHashMaps = YellowPageDate.mGuandaoList;
			break;
		case 6:
			mLiistHashMaps = YellowPageDate.mKongtiaoList;
			break;
		case 7:
			mLiistHashMaps = YellowPageDate.mJiadianList;
			break;
		case 8:
			mLiistHashMaps = YellowPageDate.mDiannaoList;
			break;
		case 9:
			mLiistHashMaps = YellowPageDate.mJiajuList;
			break;
		case 10:
			mLiistHashMaps = YellowPageDate.mFangwuList;
			break;
		case 11:
			mLiistHashMaps = YellowPageDate.mZucheList;
			break;
		}
		initdata();
	}

	private void initdata() {
		mTextView1 = (TextView) findViewById(R.id.textView_gongsiname);
		// Index1 must be a valid row of the chosen list; a key missing from the row gives null,
		// which setText shows as empty.
		mTextView1.setText(mLiistHashMaps.get(Index1).get("name"));
		mTextView2 = (TextView) findViewById(R.id.textView_gongsi_tel);
		telString = mLiistHashMaps.get(Index1).get("tel");
		mTextView2.setText(telString);
		mTextView3 = (TextView) findViewById(R.id.textView_gongsi_fuwu);
		mTextView3.setText(mLiistHashMaps.get(Index1).get("fwqy"));
		mTextView4 = (TextView) findViewById(R.id.textView_gongsi_add);
		mTextView4.setText(mLiistHashMaps.get(Index1).get("address"));
		mTextView5 = (TextView) findViewById(R.id.textView_gongsi_neirong);
		mTextView5.setText(mLiistHashMaps.get(Index1).get("fuwu"));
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
