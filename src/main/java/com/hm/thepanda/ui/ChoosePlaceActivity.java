/*
 * Lets the user pick a place name from a paged list built around the device's current location.
 * onCreate starts the Baidu location client and shows a blocking progress dialog. The first
 * accepted fix stores lat, lnt and city, requests page pageIndex through HomeAPI and stops the
 * client. The API callbacks either parse the names or record an error, then post to mHandler,
 * which rebuilds the XListView adapter on the main thread. reORjiazai is shared by the parser, the
 * error path and the handler; it selects refresh mode 1 or load-more mode 2, and tapping a row
 * hands the chosen name to MainActivity and closes the screen.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.hm.thepanda.MainActivity;
import com.hm.thepanda.R;
import com.hm.thepanda.adapter.PlaceListAdapter;
import com.hm.thepanda.net.ApiAsyncTask;
import com.hm.thepanda.net.HomeAPI;
import com.lesogo.cu.custom.xListview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePlaceActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,
		View.OnClickListener,AbsListView.OnScrollListener {
	private static final String TAG = "ChoosePlaceActivity";
	private ImageView mImageView_xzxqBack;
	private XListView mPlaceListView;
	private PlaceListAdapter mPlaceListAdapter;
	/**
	 * Static, so every instance and getCurrentTime share one formatter, which prints month-day and
	 * 24-hour time for the list's last-refresh label.
	 */
	public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private SearchView mSearchView;
	/**
	 * lnt, lat and city hold the last accepted fix as text and stay null until the first fix
	 * arrives; onLoadMore sends them again unchanged.
	 */
	private String lnt;
	private String lat;
	private String city;
	/**
	 * Set to 0 by a refresh, raised by one before each load-more and lowered again when that page
	 * fails.
	 */
	private int pageIndex = 0;
	private String errorString;
	boolean isLastRow = false;// 记录是否滑到底部。
	private int stop_position;
	/**
	 * mPlaceList gathers every name shown so far and is the list onItemClick reads; mPlaceList1
	 * holds only the names parsed in the latest mode 1 response.
	 */
	private List<String> mPlaceList = new ArrayList<String>();
	private List<String> mPlaceList1 = new ArrayList<String>();
	/**
	 * 1 means a refresh or first load that replaces the list; 2 means a load-more that appends to
	 * it.
	 */
	private int reORjiazai = 1;
	private LocationClient mLocationClient;
	private ProgressDialog mDialog;
	/**
	 * The handler runs on the main thread, so results parsed in network callbacks reach the views
	 * only through these messages: 1 shows the parsed list, 2 shows errorString in a toast; both
	 * close the dialog and the pull indicators.
	 */
	Handler mHandler = new Handler(){public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			mDialog.setTitle("定位成功！正在获取小区数据");
			// In mode 1 a new adapter over the first page is set and the list jumps to
			// stop_position, which a refresh sets back to the top. In mode 2 the adapter wraps the
			// whole accumulated mPlaceList and the list stays at stop_position, the first visible
			// row saved when a scroll stopped at the bottom.
			if (reORjiazai == 1) {
				mPlaceListAdapter = new PlaceListAdapter(
						ChoosePlaceActivity.this, mPlaceList1,
						R.layout.list_city_item, R.id.tV_citylist);
				mPlaceListView.setAdapter(mPlaceListAdapter);
				mPlaceListView.setSelection(stop_position);
			}else if (reORjiazai == 2) {
				mPlaceListAdapter = new PlaceListAdapter(
						ChoosePlaceActivity.this, mPlaceList,
						R.layout.list_city_item, R.id.tV_citylist);
				mPlaceListView.setAdapter(mPlaceListAdapter);
				mPlaceListView.setSelection(stop_position);
			}
			// The dialog is only dismissed, never set to null, so the null checks in
			// onRefresh and onLoadMore do not show a new one after the first load.
			mDialog.dismiss();
			onLoad();
			break;
		case 2:
			Toast.makeText(ChoosePlaceActivity.this, errorString, Toast.LENGTH_SHORT).show();
			mDialog.dismiss();
			onLoad();
			break;
		default:
			break;
		}
		
	};};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseplaceactivity);
		initView();
		// Replaces the list made by the field initializer, so the screen starts empty.
		mPlaceList = new ArrayList<String>();
		mPlaceListView = (XListView) findViewById(R.id.listView_ware);
		mPlaceListView.setXListViewListener(this);
		mPlaceListView.setOnItemClickListener(this);
		mPlaceListView.setOnScrollListener(this);
		mPlaceListView.setPullLoadEnable(true);
		mPlaceListView.setPullRefreshEnable(true);
		// initlocation must run before start because it creates mLocationClient and registers the
		// listener that issues the first request.
		initlocation();
		mLocationClient.start();
		mDialog=new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.setTitle("正在定位");
        mDialog.setMessage("请稍候...");
        mDialog.show();

	}

	// 初始化
	private void initView() {
		mImageView_xzxqBack = (ImageView) findViewById(R.id.xzxq_back);
		mImageView_xzxqBack.setOnClickListener(this);
		mSearchView = (SearchView) findViewById(R.id.searchView1);
		mSearchView.setOnClickListener(this);
	}

	@Override
	public void onSuccess(int action, JSONObject jsonObject) {
		switch (action) {
		// Only the community list request is handled; other actions are ignored.
		case HomeAPI.ACTION_GET_PLACE:
			JSONjsonarray(jsonObject);
			break;

		default:
			break;
		}
	}
	@Override
	public void onError(int action, String erroeString) {
		switch (action) {
		case HomeAPI.ACTION_GET_PLACE:
			errorString = erroeString;
			if (reORjiazai == 2) {
				pageIndex--; // the page that failed is asked for again by the next load-more
			}
			mHandler.sendEmptyMessage(2);
			break;

		default:
			break;
		}
	}
	// 解析json
	public void JSONjsonarray(JSONObject jsonObject) {
		try {
			// Each entry of the "msg" array must be an object with a string "name"; a missing key
			// or wrong type throws JSONException, which is reported as a parse failure through
			// onError and, in mode 2, rolls pageIndex back.
			JSONArray jsonArray = jsonObject.getJSONArray("msg");
			// mPlaceList1 is renewed on every response, but only mode 1 fills it; in mode 1 it and
			// mPlaceList end up with the same names.
			mPlaceList1 = new ArrayList<String>();
			if (reORjiazai==1) {
				mPlaceList = new ArrayList<String>();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				String name = jsonObject2.getString("name");
				if (reORjiazai==1) {
					mPlaceList1.add(name);
					mPlaceList.add(name);
				}else {
					mPlaceList.add(name);
				}
			}
			// Sent even for an empty array, so a refresh with no results shows an empty list and
			// still closes the indicators.
			mHandler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
			onError(HomeAPI.ACTION_GET_PLACE, "数据解析失败");
		}
	}

	@Override
	public void onRefresh() {
		// A refresh does not call the API itself: restarting the location client makes the next
		// accepted fix request page 0 with fresh coordinates.
		pageIndex = 0;
		reORjiazai = 1;
		stop_position = 0;
		mLocationClient.start();
		if(mDialog == null){
			mDialog = ProgressDialog.show(this, "", "正在加载...");
			mDialog.show();
		}
	}

	@Override
	public void onLoadMore() {
		// Example: after the first load pageIndex is 0, so the first load-more asks for page 1; if
		// it fails onError sets it back to 0 and the next pull asks for page 1 again.
		pageIndex++;
		reORjiazai = 2;
		HomeAPI.GetXiaoQu(this, lat, lnt, city,pageIndex);
		if(mDialog == null){
			mDialog = ProgressDialog.show(this, "", "正在加载...");
			mDialog.show();
		}
	}
	private void onLoad() {
		mPlaceListView.stopRefresh();
		mPlaceListView.stopLoadMore();
		mPlaceListView.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
	}
	public static String getCurrentTime(long time) {
		// A time of 0 yields an empty label instead of a formatted date.
		return (0 == time) ? ("") : mDateFormat.format(new Date(time));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is offset by one because XListView puts its header row at position 0, so
		// tapping the first name (position 1) reads index 0 of mPlaceList.
		String mplace = mPlaceList.get(position-1);
		// The choice goes to three places on MainActivity's static context (the field, the saved
		// preference and the home-page label) before this screen finishes.
		MainActivity.context.mPlace = mplace;
		MainActivity.context.mSharePreferenceUtil.setUserPlace(mplace);
		MainActivity.context.a_homepage.mTextViewPlace.setText(mplace);
		finish();
	}

	float fist_down_Y = 0;
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True once the last item is on screen, e.g. first visible 10, visible 6, total 16 gives
		// 16 >= 16; only onScrollStateChanged clears the flag.
		if ((firstVisibleItem + visibleItemCount)>=totalItemCount){
			isLastRow = true;
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isLastRow&&scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The saved row is what the handler restores with setSelection after a load-more
			// rebuilds the adapter, keeping the user near where they stopped.
			stop_position = mPlaceListView.getFirstVisiblePosition();
			isLastRow = false;
		}
	}
	private BDLocationListener mListener = new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Failed fixes (server, network or criteria errors) are skipped with no message, so the
			// dialog stays up until a later fix arrives.
			if (null != location && location.getLocType() != BDLocation.TypeServerError
					&& location.getLocType() != BDLocation.TypeNetWorkException
					&& location.getLocType() != BDLocation.TypeCriteriaException) {
				// The built text goes only to the log; none of it reaches the screen or the
				// request.
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\n-error code : ");
				sb.append(location.getLocType());
				sb.append("\n-latitude : ");
				sb.append(location.getLatitude());
				sb.append("\n-lontitude : ");
				sb.append(location.getLongitude());
				sb.append("\n-radius : ");
				sb.append(location.getRadius());
				sb.append("\n-CountryCode : ");
				sb.append(location.getCountryCode());
				sb.append("\n-Country : ");
				sb.append(location.getCountry());
				sb.append("\n-citycode : ");
				sb.append(location.getCityCode());
				sb.append("\n-city : ");
				sb.append(location.getCity());
				sb.append("\n-District : ");
				sb.append(location.getDistrict());
				sb.append("\n-Street : ");
				sb.append(location.getStreet());
				sb.append("\n-addr : ");
				sb.append(location.getAddrStr());
				sb.append("\n-Describe: ");
				sb.append(location.getLocationDescribe());
				sb.append("\n-Direction(not all devices have value): ");
				sb.append(location.getDirection());
				sb.append("\n-Poi: ");
				if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
					for (int i = 0; i < location.getPoiList().size(); i++) {
						Poi poi = location.getPoiList().get(i);
						sb.append(poi.getName() + ";");
					}
				}
				// The branches for the three error types can't be reached here, because the outer
				// condition already excludes those fixes.
				if (location.getLocType() == BDLocation.TypeGpsLocation){
					sb.append("\n-speed : ");
					sb.append(location.getSpeed());
					sb.append("\n-satellite : ");
					sb.append(location.getSatelliteNumber());
					sb.append("\n-height : ");
					sb.append(location.getAltitude());
					sb.append("\n-describe : ");
					sb.append("gps定位成功");
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
					sb.append("\n-operationers : ");
					sb.append(location.getOperators());
					sb.append("\n-describe : ");
					sb.append("网络定位成功");
				} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
					sb.append("\n-describe : ");
					sb.append("离线定位成功，离线定位结果也是有效的");
				} else if (location.getLocType() == BDLocation.TypeServerError) {
					sb.append("\n-describe : ");
					sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
				} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
					sb.append("\n-describe : ");
					sb.append("网络不同导致定位失败，请检查网络是否通畅");
				} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
					sb.append("\n-describe : ");
					sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
				}
				// Converted by string concatenation, so a fix without a city sends the text
				// "null".
				lat=location.getLatitude()+"";
				lnt=location.getLongitude()+"";
				city=location.getCity()+"";
				Log.e("定位结果", sb.toString());
				// The request uses whatever pageIndex holds: 0 after onCreate or a refresh.
				HomeAPI.GetXiaoQu(ChoosePlaceActivity.this, lat, lnt, city,pageIndex);
				// Stopping after the first accepted fix keeps the once-a-second scan span from
				// sending the same request again.
				mLocationClient.stop();
				
			}
		}
	};

	private void initlocation() {
		mLocationClient=new LocationClient(this);
		mLocationClient.registerLocationListener(mListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Coordinates are returned in the SDK's bd09ll system, and lat and lnt are passed to
		// HomeAPI in that form.
		option.setCoorType("bd09ll");
		// A scan span of 1000 ms makes the client deliver fixes about every second until it is
		// stopped, so failed fixes are retried on their own.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onDestroy() {
		// The client may still be waiting for an accepted fix.
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled; clicks on the search view fall through to the default
		// case.
		switch (v.getId()) {
		case R.id.xzxq_back:
			finish();
			break;
		default:
			break;
		}
	}

}
