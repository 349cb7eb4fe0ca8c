/*
 * Builds the home screen fragment: an auto-playing image carousel at the top, eleven image buttons
 * below, and two selectors that show the current city and place. On a button, touch down swaps in
 * a pressed drawable and touch up restores the normal one. The click handler then opens the
 * matching screen, opens a web page with an address and a title, shows a not-yet-available dialog,
 * or asks MainActivity's handler to switch views. City, place and the saved user place are read
 * from MainActivity.context, which is dereferenced directly.
 */
package com.hm.thepanda.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.thepanda.MainActivity;
import com.hm.thepanda.R;
import com.hm.thepanda.ui.ChooseCityActivity;
import com.hm.thepanda.ui.ChoosePlaceActivity;
import com.hm.thepanda.ui.ChooseRoomActivity;
import com.hm.thepanda.ui.ComplaintsActivity;
import com.hm.thepanda.ui.JumpWebActivity;
import com.hm.thepanda.ui.MessageActivity;
import com.hm.thepanda.ui.PayPhoneActivity;
import com.hm.thepanda.ui.UnLockActivity;
import com.hm.thepanda.utils.ViewIndex;

import java.util.ArrayList;

import org.ab.view.AbOnItemClickListener;
import org.ab.view.AbSlidingPlayView;

public class HomePageView extends Fragment implements View.OnClickListener {
	// 顶部ViewPager
	private AbSlidingPlayView viewPager;
	/**
	 * Pages given to the carousel, one per entry of resId; initViewPager rebuilds the list.
	 */
	private ArrayList<View> allListView;

	private LinearLayout mLayout_city,mLayout_village;
	/**
	 * Public fields, filled from MainActivity.context in initView.
	 */
	public TextView mTextViewCity,mTextViewPlace;
	
	/**
	 * Carousel images in display order; their count, six, sets the number of pages.
	 */
	private int[] resId = new int[] { R.drawable.show_m1,
			R.drawable.menu_viewpager_1, R.drawable.menu_viewpager_2,
			R.drawable.menu_viewpager_3, R.drawable.menu_viewpager_4,
			R.drawable.menu_viewpager_5

	};

	// 下半部xml资源
	private int[] homepage_btID = new int[] { R.id.iv_rect_wy,
			R.id.iv_rect_tg, R.id.iv_rect_xxfl, R.id.iv_circle1_dyp,
			R.id.iv_circle2_wm, R.id.iv_circle3_hfcz, R.id.iv_circle4_yxdk,
			R.id.iv_circle5_kd, R.id.iv_circle6_dc, R.id.iv_circle7_zbdp,
			R.id.iv_circle8_lycx };

	/**
	 * Pressed drawables: index i belongs to the button whose id is homepage_btID[i], and the touch
	 * listener depends on this alignment.
	 */
	private int[] btImage_on = new int[] { R.drawable.bt_wyb,
			R.drawable.bt_tgb, R.drawable.bt_xxflb, R.drawable.bt_homepage1b,
			R.drawable.bt_homepage2b, R.drawable.bt_homepage3b,
			R.drawable.bt_homepage4b, R.drawable.bt_homepage5b,
			R.drawable.bt_homepage6b, R.drawable.bt_homepage7b,
			R.drawable.bt_homepage8b };
	/**
	 * Released drawables, aligned by index with homepage_btID in the same way.
	 */
	private int[] btImage_off = new int[] { R.drawable.bt_wya,
			R.drawable.bt_tga, R.drawable.bt_xxfla, R.drawable.bt_homepage1a,
			R.drawable.bt_homepage2a, R.drawable.bt_homepage3a,
			R.drawable.bt_homepage4a, R.drawable.bt_homepage5a,
			R.drawable.bt_homepage6a, R.drawable.bt_homepage7a,
			R.drawable.bt_homepage8a };
	/**
	 * One touch listener per button. The size 11 must not exceed the length of homepage_btID or of
	 * the two drawable arrays, because initView loops over bt_home.length and indexes the others
	 * with the same i.
	 */
	private mListener[] mlistener = new mListener[11];
	private ImageView[] bt_home = new ImageView[11];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root layout params of the layout are not resolved
		// against container.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fargment_homepage, null);
		initView(view);
		return view;
	}

	/**
	 * Runs once per created view and wires the carousel first, then all eleven buttons, then the
	 * two selector rows.
	 */
	private void initView(View mView) {
		viewPager = (AbSlidingPlayView) mView.findViewById(R.id.viewPager_menu);
		// 设置播放方式为顺序播放
		viewPager.setPlayType(1);
		// 设置播放间隔时间
		viewPager.setSleepTime(3000);
		initViewPager();
		for (int i = 0; i < bt_home.length; i++) {
			bt_home[i] = (ImageView) mView.findViewById(homepage_btID[i]);
			mlistener[i] = new mListener();
			// Each button gets both listeners: the touch listener swaps the drawable and the click
			// listener performs the action. Both run because onTouch returns false.
			bt_home[i].setOnClickListener(this);
			bt_home[i].setOnTouchListener(mlistener[i]);
		}
		mLayout_city=(LinearLayout) mView.findViewById(R.id.LL_city);
		mLayout_city.setOnClickListener(this);
		mLayout_village=(LinearLayout) mView.findViewById(R.id.LL_village);
		mLayout_village.setOnClickListener(this);
		
		mTextViewCity=(TextView) mView.findViewById(R.id.TextView_City);
		mTextViewPlace=(TextView) mView.findViewById(R.id.TextView_Place);
		// City and place are copied once, when the view is built; later changes appear only if
		// these text views are set again or the view is rebuilt.
		mTextViewCity.setText(MainActivity.context.mCity);
		mTextViewPlace.setText(MainActivity.context.mPlace);
	}

	private void initViewPager() {
		// Any earlier page list is cleared and dropped, so each call builds the pages from an
		// empty list.
		if (allListView != null) {
			allListView.clear();
			allListView = null;
		}
		allListView = new ArrayList<View>();
		for (int i = 0; i < resId.length; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pic_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
			imageView.setImageResource(resId[i]);
			allListView.add(view);
		}
		viewPager.addViews(allListView);
		// Playback starts only after the pages have been added.
		viewPager.startPlay();

		// 设置监听器
		viewPager.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onClick(int position) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// One Intent is made per click and used only by the cases that start an activity; ids not
		// in the switch reach default and do nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.LL_city:
			intent.setClass(getActivity(), ChooseCityActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.LL_village:
			intent.setClass(getActivity(), ChoosePlaceActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.iv_rect_wy:
			// Sets the shared index to the property page before sending it, so the handler and
			// anything reading IndexActivity see the same value.
			MainActivity.IndexActivity = ViewIndex.VIEW_wuye;
			MainActivity.context.mHandler
					.sendEmptyMessage(MainActivity.IndexActivity);
			break;
		case R.id.iv_rect_tg:
			// The web cases pass the page address under the "Url" extra and the screen title under
			// "Title".
			intent.setClass(getActivity(), JumpWebActivity.class);
			intent.putExtra("Url", "http://sjz.meituan.com/");
			intent.putExtra("Title", "团购");
			startActivity(intent);
			break;
		case R.id.iv_rect_xxfl:
			intent.setClass(getActivity(), JumpWebActivity.class);
			intent.putExtra("Url", "http://shijiazhuang.baixing.com/");
			intent.putExtra("Title", "分类信息");
			startActivity(intent);
			break;
		case R.id.iv_circle1_dyp:
			// TextUtils.isEmpty treats null and "" alike, so with no saved place a toast is shown
			// and the room screen is not opened.
			if (TextUtils.isEmpty(MainActivity.context.mSharePreferenceUtil
					.getUserPlace())) {
				Toast.makeText(getActivity(), "请先选择小区", Toast.LENGTH_SHORT)
						.show();
			} else {

				intent.setClass(getActivity(), ChooseRoomActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.iv_circle2_wm:
			// Two buttons share this placeholder dialog.
			dialog();
			break;
		case R.id.iv_circle3_hfcz:
			intent.setClass(getActivity(), UnLockActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.iv_circle4_yxdk:
			dialog();
			break;
		case R.id.iv_circle5_kd:
			intent.setClass(getActivity(), PayPhoneActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.iv_circle6_dc:
			intent.setClass(getActivity(), JumpWebActivity.class);
			intent.putExtra("Url", "http://h5.edaijia.cn/app/index.html?from=01051245");
			intent.putExtra("Title", "E代驾");
			startActivity(intent);
			break;
		case R.id.iv_circle7_zbdp:
			intent.setClass(getActivity(), ComplaintsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.iv_circle8_lycx:
			intent.setClass(getActivity(), MessageActivity.class);
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}

	}
	/**
	 * Builds a message-only dialog with no buttons, using the hosting activity as its context.
	 */
	protected void dialog() {
		new AlertDialog.Builder(getActivity()).setMessage("此功能暂未开放,敬请期待")
				.show();

	}

	/**
	 * Maps each button id to its index in bt_home and both drawable arrays. For example, a press
	 * on iv_circle3_hfcz sets bt_home[5] to btImage_on[5], and the release sets it back to
	 * btImage_off[5]. Actions other than down and up leave the image unchanged.
	 */
	private class mListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.iv_rect_wy:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt_home[0].setImageResource(btImage_on[0]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bt_home[0].setImageResource(btImage_off[0]);
				}
				break;
			case R.id.iv_rect_tg:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt_home[1].setImageResource(btImage_on[1]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bt_home[1].setImageResource(btImage_off[1]);
				}
				break;
			case R.id.iv_rect_xxfl:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt_home[2].setImageResource(btImage_on[2]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bt_home[2].setImageResource(btImage_off[2]);
				}
				break;
			case R.id.iv_circle1_dyp:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt_home[3].setImageResource(btImage_on[3]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bt_home[3].setImageResource(btImage_off[3]);
				}
				break;
			case R.id.iv_circle2_wm:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt_home[4].setImageResource(btImage_on[4]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bt_home[4].setImageResource(btImage_off[4]);
				}
				break;
			case R.id.iv_circle3_hfcz:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt_home[5].setImageResource(btImage_on[5]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bt_home[5].setImageResource(btImage_off[5]);
				}
				break;
			case R.id.iv_circle4_yxdk:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt_home[6].setImageResource(btImage_on[6]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bt_home[6].setImageResource(btImage_off[6]);
				}
				break;
			case R.id.iv_circle5_kd:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt_home[7].setImageResource(btImage_on[7]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bt_home[7].setImageResource(btImage_off[7]);
				}
				break;
			case R.id.iv_circle6_dc:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt_home[8].setImageResource(btImage_on[8]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bt_home[8].setImageResource(btImage_off[8]);
				}
				break;
			case R.id.iv_circle7_zbdp:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt_home[9].setImageResource(btImage_on[9]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bt_home[9].setImageResource(btImage_off[9]);
				}
				break;
			case R.id.iv_circle8_lycx:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bt_home[10].setImageResource(btImage_on[10]);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bt_home[10].setImageResource(btImage_off[10]);
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the view still handles it as a click
			// and onClick runs.
			return false;
		}

	}
}
