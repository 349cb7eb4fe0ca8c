/*
 * Lets the user top up a phone number by picking one of six face values and then paying. A click
 * on a value box highlights that box, records the value in type and asks HomeAPI for its price for
 * the typed number. The pay button sends the number with type times ten. Typing exactly eleven
 * characters also asks for the price of the 10 value. Server replies reach onSuccess or onError,
 * which store the price, area or error text in fields and post a message to mHandler. The handler
 * then fills the views or shows a toast.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.hm.thepanda.utils.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPhoneActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	/**
	 * onSuccess writes price and gameArea and mHandler reads them for message 1; errorString is
	 * read for message 2, so each must be set before its message is posted.
	 */
	String price, gameArea;
	String errorString;

	/**
	 * Index i here matches bt_pay[i] and the index passed to onTouchPay, so this order (10, 20,
	 * 30, 50, 100, 300) must stay in step with the cases in onClick.
	 */
	private int view_pay_btID[] = { R.id.textView_10, R.id.textView_20,
			R.id.textView_30, R.id.textView_50, R.id.textView_100,
			R.id.textView_300, };
	/**
	 * Sized to match view_pay_btID; initView fills every slot, and onTouchPay reads all six.
	 */
	private TextView bt_pay[] = new TextView[6];

	private ImageView bt_pay_back;
	private EditText mET_Tel;
	private TextView mPriceTextView; // 推荐面值
	private TextView mCityTypeTextView; // 城市类别
	private ImageView mTrueImageView; // 手机号码正确标识
	private Button mOKButton;
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * Face value divided by ten, set when a value is picked; e.g. 50 stores 5 and pay sends "50".
	 * An 11-digit number sets it to 1, the value whose price is then shown.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_a_pay);

		mSharePreferenceUtil = new SharePreferenceUtil(this);
		initView();

	}

	/**
	 * Must run after setContentView, since every findViewById looks in that layout and a missing
	 * id would leave a null that the next call uses.
	 */
	private void initView() {

		for (int i = 0; i < view_pay_btID.length; i++) {
			bt_pay[i] = (TextView) findViewById(view_pay_btID[i]);
			bt_pay[i].setOnClickListener(this);

		}
		bt_pay_back = (ImageView) findViewById(R.id.pay_back);
		bt_pay_back.setOnClickListener(this);

		mET_Tel = (EditText) findViewById(R.id.editText1);
		mET_Tel.addTextChangedListener(mTextWatcher);

		mPriceTextView = (TextView) findViewById(R.id.textView_price);
		mCityTypeTextView = (TextView) findViewById(R.id.tV_city);

		mOKButton = (Button) findViewById(R.id.iV_pay);
		mOKButton.setOnClickListener(this);

		mTrueImageView = (ImageView) findViewById(R.id.imageView_Phonetrue);
		// Hidden until a price reply arrives and message 1 shows it; nothing here hides it again,
		// so editing the number leaves it visible.
		mTrueImageView.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.pay_back) {
			this.finish();
		} else {
			// Back is handled above without looking at the number; every other click needs an
			// 11-character trimmed number. For example, "13800000000" passes, while a 10-character
			// entry only gets the toast and sends nothing.
			final String s_phone = mET_Tel.getText().toString().trim();

			if (s_phone.length() == 11) {
				switch (v.getId()) {
				case R.id.pay_back:
					this.finish();
					break;

				case R.id.textView_10:
					onTouchPay(0);
					HomeAPI.GetPayPrice(this, s_phone, "10");
					type = 1;

					break;
				case R.id.textView_20:
					onTouchPay(1);
					HomeAPI.GetPayPrice(this, s_phone, "20");
					type = 2;

					break;
				case R.id.textView_30:
					onTouchPay(2);
					HomeAPI.GetPayPrice(this, s_phone, "30");
					type = 3;
					break;
				case R.id.textView_50:
					onTouchPay(3);
					HomeAPI.GetPayPrice(this, s_phone, "50");
					type = 5;
					break;
				case R.id.textView_100:
					onTouchPay(4);
					HomeAPI.GetPayPrice(this, s_phone, "100");
					type = 10;
					break;
				case R.id.textView_300:
					onTouchPay(5);
					HomeAPI.GetPayPrice(this, s_phone, "300");
					type = 30;
					break;
				// Pay sends whatever type holds last, whether a box click or the text watcher set
				// it; a fresh 11-character entry resets it to 1.
				case R.id.iV_pay:
					HomeAPI.PayPhone(this, s_phone, "" + type * 10);
					break;
				}

			} else {
				Toast.makeText(MainActivity.context, "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Highlights the box at position id (0 to 5 in bt_pay) and gives the other five the plain
	 * background and black text.
	 */
	private void onTouchPay(int id) {
		for (int i = 0; i < bt_pay.length; i++) {
			int left = bt_pay[i].getPaddingLeft();
			int top = bt_pay[i].getPaddingTop();
			int right = bt_pay[i].getPaddingRight();
			int bottom = bt_pay[i].getPaddingBottom();

			if (i == id) {

				bt_pay[i].setBackgroundResource(R.drawable.paybox1);
				bt_pay[i].setTextColor(getResources().getColor(R.color.payphone));
				// Setting a background can replace the view's padding with the drawable's, so the
				// padding read before the change is put back.
				bt_pay[i].setPadding(left, top, right, bottom);

			} else {

				bt_pay[i].setBackgroundResource(R.drawable.paybox);
				bt_pay[i].setTextColor(getResources().getColor(R.color.black));
				bt_pay[i].setPadding(left, top, right, bottom);
			}
		}
	}

	// 手机号码改变监听
	private TextWatcher mTextWatcher = new TextWatcher() {

		// This callback and beforeTextChanged only log; the price request happens in
		// afterTextChanged.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			Log.e("onTextChanged", "---" + s + "---" + count);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			Log.e("beforeTextChanged", "---" + after + "---" + s);
		}

		@Override
		public void afterTextChanged(Editable s) {

			Log.e("afterTextChanged", s + "");
			// Once exactly 11 characters are typed, the price for the 10 face value is fetched and
			// pay sends that value; the highlight does not change.
			if (s.length() == 11) {
				HomeAPI.GetPayPrice(PayPhoneActivity.this, mET_Tel.getText()
						.toString().trim(), "10");
				type = 1;
			}
		}
	};

	@Override
	public void onBackPressed() {
		this.finish();
	}

	/**
	 * Handles message 1 by showing the fetched price, area and check mark, and message 2 by
	 * showing errorString in a toast; any other code is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mPriceTextView.setText("￥" + price); // 推荐面值
				mCityTypeTextView.setText(gameArea); // 城市类别
				mTrueImageView.setVisibility(View.VISIBLE); // 手机号码正确标识
				break;

			case 2:
				Toast.makeText(PayPhoneActivity.this, errorString,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * For a price reply, both "inprice" and "game_area" must be present. If either is missing, the
	 * error goes through onError and the break skips message 1, so the previous price stays on
	 * screen. Any other action is ignored.
	 */
	@Override
	public void onSuccess(int action, JSONObject jsonObject) {
		switch (action) {
		case HomeAPI.ACTION_POST_PAYPRICE: // 话费价格查询

			try {
				price = jsonObject.getString("inprice");
				gameArea = jsonObject.getString("game_area");
			} catch (JSONException e) {
				e.printStackTrace();
				onError(action, "数据解析失败");
				break;
			}
			mHandler.sendEmptyMessage(1);
			break;

		default:
			break;
		}

	}

	/**
	 * The text is stored before the message is posted, so the handler shows this error; a later
	 * error replaces it in the same field.
	 */
	@Override
	public void onError(int action, String erroeString) {
		this.errorString = erroeString;
		mHandler.sendEmptyMessage(2);
	}

}
