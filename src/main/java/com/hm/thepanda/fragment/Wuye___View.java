/*
 * Property-services page with 13 image buttons, a featured-resident text and a news line. Each
 * button gets two listeners: this fragment for clicks, and its own mListener, which swaps between
 * pressed and normal drawables on touch. The arrays of IDs, drawables, views and listeners are
 * parallel, so entry i in each refers to the same button. initView also calls HomeAPI.GetNews. The
 * result comes back through onSuccess or onError, which store strings in fields and post a message
 * to handler, and handler then writes the news and time views or shows an error toast.
 */
package com.hm.thepanda.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.thepanda.MainActivity;
import com.hm.thepanda.R;
import com.hm.thepanda.net.ApiAsyncTask;
import com.hm.thepanda.net.HomeAPI;
import com.hm.thepanda.ui.ChooseRoomActivity;
import com.hm.thepanda.ui.RepairActivity;
import com.hm.thepanda.utils.ViewIndex;

import org.json.JSONException;
import org.json.JSONObject;

public class Wuye___View extends Fragment implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	/**
	 * Index 0 is the back button and 1 to 12 are the service circles. btImage_on, btImage_off,
	 * view_wy_bt and mlistener use the same positions, and each has 13 entries.
	 */
	private int[] view_wy_btID = new int[] { R.id.wy_back,
			R.id.iV_circle_jwyf, R.id.iV_circle_jdf, R.id.iV_circle_jsf,
			R.id.iV_circle_jrqf, R.id.iV_circle_ssbx, R.id.iV_circle_wpzl,
			R.id.iV_circle_bjfw, R.id.iV_circle_kshs, R.id.iV_circle_tsyj,
			R.id.iV_circle_swzl, R.id.iV_circle_wyly, R.id.iV_circle_gd };
	private ImageView[] view_wy_bt = new ImageView[13];
	private int[] btImage_on = new int[] { R.drawable.p_image_backb,
			R.drawable.wy1b, R.drawable.wy2b, R.drawable.wy3b,
			R.drawable.wy4b, R.drawable.wy5b, R.drawable.wy6b, R.drawable.wy7b,
			R.drawable.wy8b, R.drawable.wy9b, R.drawable.wy10b,
			R.drawable.wy11b, R.drawable.wy12b, };
	private int[] btImage_off = new int[] { R.drawable.p_image_backa,
			R.drawable.wy1a, R.drawable.wy2a, R.drawable.wy3a,
			R.drawable.wy4a, R.drawable.wy5a, R.drawable.wy6a, R.drawable.wy7a,
			R.drawable.wy8a, R.drawable.wy9a, R.drawable.wy10a,
			R.drawable.wy11a, R.drawable.wy12a, };
	private mListener[] mlistener = new mListener[13];
	/**
	 * 中心显示信息
	 */
	private String mHrhsString;
	private TextView mHRHSTextView;
	private TextView mTimeTextView;
	private String mTimeString;
	private String mNewsString;
	private TextView mNewsTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_a_wuye, null);
		initView(view);
		return view;
	}

	private void initView(View mView) {
		// The text has no HTML tags, so Html.fromHtml shows it as plain text.
		mHrhsString = "75岁的老婆婆甘当义务保洁员，小区鼎鼎有名的“热心肠”；品德高尚，让人尊敬";
		// The bound is mlistener.length (13), which matches every parallel array. Changing one
		// array's size without the others causes an index error here.
		for (int i = 0; i < mlistener.length; i++) {
			view_wy_bt[i] = (ImageView) mView.findViewById(view_wy_btID[i]);
			view_wy_bt[i].setOnClickListener(this);
			mlistener[i] = new mListener();
			view_wy_bt[i].setOnTouchListener(mlistener[i]);
		}

		mTimeTextView = (TextView) mView.findViewById(R.id.textView_time);
		mNewsTextView = (TextView) mView.findViewById(R.id.textView_new);
		mHRHSTextView = (TextView) mView.findViewById(R.id.TextView_hrhs);
		mHRHSTextView.setText(Html.fromHtml(mHrhsString));
		// LinkMovementMethod makes any links in the text clickable and allows it to scroll.
		mHRHSTextView.setMovementMethod(LinkMovementMethod.getInstance());

		// The request runs on every view creation. Its result fills mNewsTextView and
		// mTimeTextView through handler message 2.
		HomeAPI.GetNews(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wy_back:
			MainActivity.IndexActivity = ViewIndex.VIEW_HOMEPAGE;
			MainActivity.context.mHandler
					.sendEmptyMessage(MainActivity.IndexActivity);
			break;
		case R.id.iV_circle_jwyf:
			Intent mIntent = new Intent();
			// The room-choosing screen needs a stored user place. Without one, only a toast is
			// shown.
			if (!TextUtils.isEmpty(MainActivity.context.mSharePreferenceUtil
					.getUserPlace())) {
				mIntent.setClass(getActivity(), ChooseRoomActivity.class);
				getActivity().startActivity(mIntent);
			} else {
				Toast.makeText(getActivity(), "请先选择小区", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.iV_circle_ssbx:
			getActivity().startActivity(new Intent(getActivity(), RepairActivity.class));
			break;
		}

	}

	/**
	 * Shows the "on" drawable while a button is pressed and restores the "off" drawable on
	 * release. Each case maps a view ID to its position in view_wy_btID; for example,
	 * iV_circle_jdf is position 2, so it uses btImage_on[2] and btImage_off[2]. Actions other than
	 * DOWN and UP, such as MOVE or CANCEL, leave the image unchanged.
	 */
	class mListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.wy_back:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[0].setImageResource(btImage_on[0]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[0].setImageResource(btImage_off[0]);
				}
				break;
			case R.id.iV_circle_jwyf:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[1].setImageResource(btImage_on[1]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[1].setImageResource(btImage_off[1]);
				}
				break;
			case R.id.iV_circle_jdf:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[2].setImageResource(btImage_on[2]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[2].setImageResource(btImage_off[2]);
				}
				break;
			case R.id.iV_circle_jsf:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[3].setImageResource(btImage_on[3]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[3].setImageResource(btImage_off[3]);
				}
				break;
			case R.id.iV_circle_jrqf:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[4].setImageResource(btImage_on[4]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[4].setImageResource(btImage_off[4]);
				}
				break;
			case R.id.iV_circle_ssbx:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[5].setImageResource(btImage_on[5]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[5].setImageResource(btImage_off[5]);
				}
				break;
			case R.id.iV_circle_wpzl:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[6].setImageResource(btImage_on[6]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[6].setImageResource(btImage_off[6]);
				}
				break;
			case R.id.iV_circle_bjfw:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[7].setImageResource(btImage_on[7]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[7].setImageResource(btImage_off[7]);
				}
				break;
			case R.id.iV_circle_kshs:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[8].setImageResource(btImage_on[8]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[8].setImageResource(btImage_off[8]);
				}
				break;
			case R.id.iV_circle_tsyj:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[9].setImageResource(btImage_on[9]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[9].setImageResource(btImage_off[9]);
				}
				break;
			case R.id.iV_circle_swzl:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[10].setImageResource(btImage_on[10]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[10].setImageResource(btImage_off[10]);
				}
				break;
			case R.id.iV_circle_wyly:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[11].setImageResource(btImage_on[11]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[11].setImageResource(btImage_off[11]);
				}
				break;
			case R.id.iV_circle_gd:
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view_wy_bt[12].setImageResource(btImage_on[12]);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view_wy_bt[12].setImageResource(btImage_off[12]);
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs and onClick can fire.
			return false;
		}
		
	}

	String errorString;

	@Override
	public void onSuccess(int action, JSONObject jsonObject) {
		// All four keys must be present. If any is missing, the JSONException is printed, message
		// 2 is never sent, and the news and time views keep their previous text. The action code
		// is not checked.
		try {
			String title = jsonObject.getString("news_title");
			String description = jsonObject.getString("news_description");
			String addTime = jsonObject.getString("add_time");
			String editTime = jsonObject.getString("edit_time");
			Log.e("aaa", title + "==" + description + "===" + addTime+ "===" + editTime);
			mNewsString = title;
			mTimeString = addTime;
			// Only the title and add time are shown. The description and edit time are used only
			// in the log line above.
			handler.sendEmptyMessage(2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onError(int action, String erroeString) {
		// Any failed request, whatever its action, goes to the same toast path.
		errorString = erroeString;
		handler.sendEmptyMessage(1);
	}

	/**
	 * Message 1 shows errorString and message 2 copies mNewsString and mTimeString into their
	 * views. Both strings are set by the callbacks before the message is posted.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Once the page has left its activity there is no screen to show the error on.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), errorString, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// This uses the views found in initView, so it expects the message to arrive after
			// onCreateView.
			case 2:
				mNewsTextView.setText(mNewsString);
				mTimeTextView.setText(mTimeString);
				break;
			}
		}
	};
}
