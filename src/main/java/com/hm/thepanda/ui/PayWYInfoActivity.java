package com.hm.thepanda.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.thepanda.MainActivity;
import com.hm.thepanda.R;
import com.hm.thepanda.net.ApiAsyncTask;
import com.hm.thepanda.net.HomeAPI;
import com.hm.thepanda.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费详情界面
 */
public class PayWYInfoActivity extends Activity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener {

	/**
	 * Property fee detail screen: loads room and fee data, lets the user pick 1 to 12 months and
	 * shows the amount due.
	 */
	private static final String TAG = "PayDetailsActivity";
	static String errorString;
	
	private float paymoney;

	private TextView mTextView_danyuan; // 单元
	private TextView mTextView_fanghao; // 房号
	private TextView mTextView_yezhu; // 业主
	private TextView mTextView_huiqian; // 是否回迁
	private TextView mTextView_fangxing; // 房型
	private TextView mTextView_zhuangtai; // 状态
	private TextView mTextView_jiaofeizhi; // 缴费至
	private TextView mTextView_qianfei; // 欠费
	private TextView mTextView_cha; // 差
	private TextView mTextView_yuanjia; // 原价
	private TextView mTextView_zhekou; // 折扣
	private TextView mTextView_zhekoup; // 折扣/平米
	private TextView mTextView_WYName;     //物业公司名称
	private TextView mTextView_WYAddress;  //物业公司地址
	private TextView mTextView_WYTel;      //物业公司电话
	
	/**
	 * Filled by JSONjsonarray in a fixed order, so indices are fixed: 5 area, 8 arrears, 12
	 * discounted price per square metre. It is only appended to, so a second response would add
	 * entries after the first set and the indices would still read the first set; a response that
	 * can't be read whole empties it.
	 */
	private List<String> mDetilsList = new ArrayList<String>();

	private ImageView mImageView_jfxqBack; // 交费详情返回按钮
	private Button mJFXQButton;//交费详情页交费按钮
	private TextView mTextView_PayMoney; // 要缴费金额
	private Spinner mSpinnerMonth; // 月选择器
	private ArrayAdapter<String> monthAdapter; // 月选择器适配器
	/**
	 * Number of months, 1 to 12; stays 0 until the spinner reports a selection.
	 */
	private int Month;
	private String[] paymonth = { "1月", "2月", "3月", "4月", "5月", "6月", "7月",
			"8月", "9月", "10月", "11月", "12月" };

	private SharePreferenceUtil mSharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_details_activity);

		mSharePreferenceUtil = new SharePreferenceUtil(this);
		initView();
		// The room ID is the one saved after name verification.
		HomeAPI.GetRoomPayDetails(this,
				MainActivity.context.mSharePreferenceUtil.getRoomID());

	}

	private void initView() {
		mTextView_danyuan = (TextView) findViewById(R.id.textView_danyuan);
		mTextView_fanghao = (TextView) findViewById(R.id.textView_fanghao);
		mTextView_yezhu = (TextView) findViewById(R.id.textView_yezhu);
		mTextView_huiqian = (TextView) findViewById(R.id.textView_huiqian);
		mTextView_fangxing = (TextView) findViewById(R.id.textView_fangxing);
		mTextView_zhuangtai = (TextView) findViewById(R.id.textView_zhuangtai);
		mTextView_jiaofeizhi = (TextView) findViewById(R.id.textView_jiaofeizhi);
		mTextView_qianfei = (TextView) findViewById(R.id.textView_qianfei);
		mTextView_cha = (TextView) findViewById(R.id.textView_cha);
		mTextView_yuanjia = (TextView) findViewById(R.id.textView_yuanjia);
		mTextView_zhekou = (TextView) findViewById(R.id.textView_zhekou);
		mTextView_zhekoup = (TextView) findViewById(R.id.textView_zhekoup);
		mTextView_PayMoney = (TextView) findViewById(R.id.paymoney);
		mTextView_WYName = (TextView) findViewById(R.id.TextView_WYName);
		mTextView_WYAddress = (TextView) findViewById(R.id.TextView_WYAddress);
		mTextView_WYTel = (TextView) findViewById(R.id.TextView_WYTel);

		mImageView_jfxqBack = (ImageView) findViewById(R.id.jfxq_back);
		mImageView_jfxqBack.setOnClickListener(this);

		mJFXQButton = (Button) findViewById(R.id.button_jfxq);
		mJFXQButton.setOnClickListener(this);

		// 定义下拉框加载内容
		mSpinnerMonth = (Spinner) findViewById(R.id.spinner_month);
		monthAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, paymonth);
		monthAdapter
				.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		mSpinnerMonth.setAdapter(monthAdapter);
		// 选择月数后计算要缴费金额
		mSpinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// The spinner position starts at 0, so it is shifted by one to give months.
				Month = position + 1;
				// The first selection comes before the details; mHandler asks again once they are
				// there. Area and arrears may be decimals, such as "85.5".
				if (mDetilsList.isEmpty()) {
					return;
				}
				float area = Float.parseFloat(mDetilsList.get(5));
				float monthsFee = (position + 1)
						* (Float.parseFloat(mDetilsList.get(12)) * area);
				// Amount = |arrears| + months x price per square metre x area. For example,
				// arrears -120, 3 months, 2.5 per square metre and 80 square metres gives 120 +
				// 600 = 720.
				paymoney = Math.abs(Float.parseFloat(mDetilsList.get(8))) + monthsFee;
				mTextView_PayMoney.setText(paymoney + "元");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Flattens the response into mDetilsList in the index order that SetText and the spinner rely
	 * on; adding, removing or reordering entries shifts every later index.
	 */
	public void JSONjsonarray(JSONObject json) {
		try {
			JSONObject json_wuyefei = json.getJSONObject("wuyefei");
			JSONObject json_ROOM = json.getJSONObject("ROOM");
			JSONObject json_wuyegongsi = json.getJSONObject("wuyegongsi");
			mDetilsList.add(json_ROOM.getString("unit")); // 单元号
			mDetilsList.add(json_ROOM.getString("NO")); // 房间号码
			// The owner name comes from preferences, not from the response; it is the name saved
			// at verification.
			mDetilsList.add(MainActivity.context.mSharePreferenceUtil.getRoomName()); // 业主名称
			mDetilsList.add(json_ROOM.getString("is_back_room")); // 是否回迁
			mDetilsList.add(json_ROOM.getString("room_class")); // 房屋类型
			mDetilsList.add(json_ROOM.getString("acreage")); // 房间面积平米
			mDetilsList.add(json_ROOM.getString("room_status")); // 房间状态
			mDetilsList.add(json_wuyefei.getString("yijiaofei")); // 已经缴费至
			mDetilsList.add(json_wuyefei.getString("fee")); // 欠费
			mDetilsList.add(json_wuyefei.getString("diff_month")); // 差几个月
			mDetilsList.add(json_wuyefei.getString("price")); // 原价
			mDetilsList.add(json_wuyefei.getString("percent")); // 折扣
			mDetilsList.add(json_wuyefei.getString("PAY")); // 折扣/平米
			mDetilsList.add(json_wuyegongsi.getString("name")); // 物业公司名称
			mDetilsList.add(json_wuyegongsi.getString("address")); // 物业公司地址
			mDetilsList.add(json_wuyegongsi.getString("mobile")); // 物业公司电话
			mDetilsList.add(json_wuyegongsi.getString("uid")); // uid
			String huiqian = null;
			// Only the last character is checked, so any value ending in "1" shows 是.
			if (mDetilsList.get(3).endsWith("1")) {
				huiqian = "是";
			} else {
				huiqian = "否";
			}
			String fangxing = mDetilsList.get(4) + " " + mDetilsList.get(5)
					+ "平米";
			
			SetText(mDetilsList, huiqian, fangxing);

		} catch (JSONException e) {
			e.printStackTrace();
			// A part-filled list would be read as whole details, so none are kept.
			mDetilsList.clear();
			onError(HomeAPI.ACTION_POST_ROOMPAYDETAILS, "数据解析失败");
		}

	}

	private void SetText(List<String> mList, String huiqian, String fangxing) {
		mTextView_danyuan.setText(mList.get(0)); // 单元号
		mTextView_fanghao.setText(mList.get(1)); // 房间号码
		mTextView_yezhu.setText(mList.get(2)); // 业主名称
		mTextView_huiqian.setText(huiqian); // 是否回迁
		mTextView_fangxing.setText(fangxing); // 房屋类型
		mTextView_zhuangtai.setText(mList.get(6)); // 房间状态
		mTextView_jiaofeizhi.setText(mList.get(7)); // 已经缴费至
		mTextView_qianfei.setText(mList.get(8)); //  欠费
		mTextView_cha.setText(mList.get(9)); // 差
		mTextView_yuanjia.setText(mList.get(10)); // 原价
		mTextView_zhekou.setText(mList.get(11)); // 折扣
		mTextView_zhekoup.setText(mList.get(12)); // 折扣/平米
		mTextView_WYName.setText(mList.get(13)); //物业公司名称
		mTextView_WYAddress.setText(mList.get(14)); //物业公司地址
		mTextView_WYTel.setText(mList.get(15)); //物业公司电话
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jfxq_back:
			this.finish();
			break;
		case R.id.button_jfxq:
			// Month is sent as text; 0 is sent if no month was ever selected.
			HomeAPI.PayWuye(this,
					mSharePreferenceUtil.getUserKey(),
					mSharePreferenceUtil.getRoomKey(),
					Month+"");
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int action, JSONObject jsonObject) {
		switch (action) {
		case HomeAPI.ACTION_POST_PAY:        //支付中心跳转
			String urlString = null;
			try {
				urlString  = jsonObject.getString("msg");    //支付跳转URL

			} catch (JSONException e) {
				e.printStackTrace();
				onError(action, "数据解析失败");
				break;
			}

			Intent orProjectIntent = new Intent();
			orProjectIntent.setClass(PayWYInfoActivity.this, JumpWebActivity.class);
			orProjectIntent.putExtra("Url", urlString);
			orProjectIntent.putExtra("Title", "支付中心");
			startActivity(orProjectIntent);

			break;
		// Runs on the listener's callback thread, so the views are set through mHandler.
		case HomeAPI.ACTION_POST_ROOMPAYDETAILS:   //缴费详情界面
			mHandler.obtainMessage(7, jsonObject).sendToTarget();
			
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int action, String erroeString) {
		// Shown in a toast through mHandler: errors come on the listener's callback thread.
		PayWYInfoActivity.errorString = erroeString;
		mHandler.sendEmptyMessage(2);
	}
	
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7: // details, then the amount for the selected months
				JSONjsonarray((JSONObject) msg.obj);
				mSpinnerMonth.getOnItemSelectedListener().onItemSelected(mSpinnerMonth,
						mSpinnerMonth.getSelectedView(), mSpinnerMonth.getSelectedItemPosition(), 0);
				break;
			case 2: // an error
				Toast.makeText(PayWYInfoActivity.this, errorString, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

}
