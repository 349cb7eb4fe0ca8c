/*
 * Hosts the app's pages as fragments in one container under a four-tab bottom bar. A tab click
 * sets the static IndexActivity, swaps the tab icons and sends that code to mHandler. The handler
 * builds a page's fragment on first use and adds it; after that it only shows it, while
 * showFragment hides every other page already created. Back handling reads the same IndexActivity
 * to exit on a double press, hand the press to the nearby page, or return from the property page
 * to the home page. The fourth tab picks the owner centre or the login page from the saved login
 * state.
 */
package com.hm.thepanda;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hm.thepanda.fragment.HomePageView;
import com.hm.thepanda.fragment.LoginView;
import com.hm.thepanda.fragment.UserCenterView;
import com.hm.thepanda.fragment.Wuye___View;
import com.hm.thepanda.fragment.YelloPage;
import com.hm.thepanda.fragment.ZBView;
import com.hm.thepanda.utils.SharePreferenceUtil;
import com.hm.thepanda.utils.ViewIndex;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Set to the newest instance in onCreate; Exit builds its toast from it.
	 */
	public static MainActivity context;
	private static final String TAG = MainActivity.class.getName();
	/**
	 * Code of the visible page, one of ViewIndex's, shared with the handler and back handling.
	 */
	public static int IndexActivity;
	public String mCity = "石家庄市";
	public String mPlace;
	public SharePreferenceUtil mSharePreferenceUtil;
	/** Fragment **/
	public HomePageView a_homepage; // 首页
	private ZBView a_zhoubian; // 周边
	private YelloPage a_bianmin; // 便民
	private LoginView a_login; // 登录
	private UserCenterView a_OwnerCenter; // 业主中心
	private Wuye___View view_wy;

	/**
	 * Time of the last back press that showed the toast; starting at 0 means the first press
	 * always shows it, since now minus 0 is far above 2000 ms.
	 */
	private long exitTime = 0;

	/** main_bottom **/

	/****LinearLayout Id*******/
	private int[] sclentIDLayouts = { R.id.LinearLayout_menu0,
			R.id.LinearLayout_menu1, R.id.LinearLayout_menu2,
			R.id.LinearLayout_menu3 };

	/****ImageView Id*******/
	private int[] sclentIDImageView = { R.id.iV_menu_0, R.id.iV_menu_1,
			R.id.iV_menu_2, R.id.iV_menu_3 };

	/****图片选中项*******/
	private int[] sclentImage_on = { R.drawable.p_image_1b,
			R.drawable.p_image_2b, R.drawable.p_image_3b, R.drawable.p_image_4b };
	/**
	 * Parallel to sclentIDImageView and sclentImage_on: index i holds tab i's icons.
	 */
	private int[] sclentImage_off = { R.drawable.p_image_1a,
			R.drawable.p_image_2a, R.drawable.p_image_3a, R.drawable.p_image_4a };

	/**
	 * Filled in initView from the id arrays, so a length of 4 must match theirs.
	 */
	private LinearLayout mLayoutsClick[] = new LinearLayout[4];
	private ImageView mImageViewsClick[] = new ImageView[4];


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The pages are built anew below, so the system is not asked to restore the old ones too.
		super.onCreate(null);
		/** 加载布局 **/
		setContentView(R.layout.main_bottom);
		context = MainActivity.this;
		/** 初始化各项控件 **/
		initobj();
		// initobj must come first because getSaveData reads mSharePreferenceUtil; initView then
		// puts up the home page.
		getSaveData();
		initView();
	}

	private void initobj() {
		mSharePreferenceUtil = new SharePreferenceUtil(this);

	}

	private void getSaveData() {
		// TextUtils.isEmpty treats null and "" alike, so a missing saved place also falls back to
		// the prompt text.
		if (TextUtils.isEmpty(mSharePreferenceUtil.getUserPlace())) {
			mPlace = "点击选择小区...";
		} else {
			mPlace = mSharePreferenceUtil.getUserPlace();
		}
		Log.e(TAG, mPlace + mSharePreferenceUtil.getUserID());
	}

	private void initView() {
		for (int i = 0; i < mImageViewsClick.length; i++) {
			mLayoutsClick[i] = (LinearLayout) findViewById(sclentIDLayouts[i]);
			mImageViewsClick[i] = (ImageView) findViewById(sclentIDImageView[i]);
			mLayoutsClick[i].setOnClickListener(this);
		}
		// On a new instance the field is still null, so the home page is created, added and shown,
		// and IndexActivity starts at the home code.
		if (a_homepage == null) {
			IndexActivity = ViewIndex.VIEW_HOMEPAGE;
			a_homepage = new HomePageView();
			addFragment(a_homepage);
			showFragment(a_homepage);
		} else {
			showFragment(a_homepage);
		}

		// Only tab 0 is highlighted here; the other icons keep their layout images until
		// setButtonclick runs.
		mImageViewsClick[0].setImageResource(sclentImage_on[0]);;

	}

	public void addFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		ft.add(R.id.show_layout, fragment);
		ft.commit();
	}

	public void removeFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.remove(fragment);
		ft.commit();
	}

	/**
	 * Hides every page that has been created and shows the requested one in the same transaction,
	 * so only that page stays visible; commitAllowingStateLoss lets this run even after state is
	 * saved.
	 */
	public void showFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (a_homepage != null)
			ft.hide(a_homepage);
		if (a_zhoubian != null)
			ft.hide(a_zhoubian);
		if (a_bianmin != null)
			ft.hide(a_bianmin);
		if (a_login != null)
			ft.hide(a_login);
		if (a_OwnerCenter != null)
			ft.hide(a_OwnerCenter);
		if (view_wy != null)
			ft.hide(view_wy);
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Each case creates its page on first use. A new fragment is not hidden, so the isHidden check
	 * passes and the page is added and shown. An existing page is shown again only if it is
	 * hidden.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ViewIndex.VIEW_HOMEPAGE: // 首页
				if (null == a_homepage) {
					a_homepage = new HomePageView();
					if (!a_homepage.isHidden()) {
						addFragment(a_homepage);
						showFragment(a_homepage);
					}
				} else {
					if (a_homepage.isHidden()) {
						showFragment(a_homepage);
					}
				}

				break;
			case ViewIndex.VIEW_ZHouBian: // 周边
				if (null == a_zhoubian) {
					a_zhoubian = new ZBView();
					if (!a_zhoubian.isHidden()) {
						addFragment(a_zhoubian);
						showFragment(a_zhoubian);
					}
				} else {
					if (a_zhoubian.isHidden()) {
						showFragment(a_zhoubian);
					}
				}

				break;
			case ViewIndex.VIEW_Bianmin: // 便民查询
				if (null == a_bianmin) {
					a_bianmin = new YelloPage();
					if (!a_bianmin.isHidden()) {
						addFragment(a_bianmin);
						showFragment(a_bianmin);
					}
				} else {
					if (a_bianmin.isHidden()) {
						showFragment(a_bianmin);
					}
				}
				break;
			case ViewIndex.VIEW_LOGIN: // 登录
				if (null == a_login) {
					a_login = new LoginView();
					if (!a_login.isHidden()) {
						addFragment(a_login);
						showFragment(a_login);
					}
				} else {
					if (a_login.isHidden()) {
						showFragment(a_login);
					}
				}
				break;
			case ViewIndex.VIEW_OWNERCENTER: // 业主中心
				if (null == a_OwnerCenter) {
					a_OwnerCenter = new UserCenterView();
					if (!a_OwnerCenter.isHidden()) {
						addFragment(a_OwnerCenter);
						showFragment(a_OwnerCenter);
					}
				} else {
					if (a_OwnerCenter.isHidden()) {
						showFragment(a_OwnerCenter);
					}
				}
				break;
			case ViewIndex.VIEW_wuye: // 物业
				if (null == view_wy) {
					view_wy = new Wuye___View();
					if (!view_wy.isHidden()) {
						addFragment(view_wy);
						showFragment(view_wy);
					}
				} else {
					if (view_wy.isHidden()) {
						showFragment(view_wy);
					}
				}
				break;

			}
		}

	};

	/**
	 * The home, convenience, login and owner-centre pages all go through Exit's double press;
	 * unknown codes do nothing.
	 */
	public void onBackPressed() {
		switch (IndexActivity) {
		case ViewIndex.VIEW_HOMEPAGE:
		case ViewIndex.VIEW_Bianmin:
		case ViewIndex.VIEW_LOGIN:
		case ViewIndex.VIEW_OWNERCENTER:
			Exit();
			break;
		case ViewIndex.VIEW_ZHouBian:
			// Assumes the nearby page exists, which holds when IndexActivity is VIEW_ZHouBian
			// because clicking that tab creates it.
			a_zhoubian.onBack();
			break;
		
		case ViewIndex.VIEW_wuye:
			// Goes through the handler just like a tab click, so the existing home page is shown
			// again.
			IndexActivity = ViewIndex.VIEW_HOMEPAGE;
			mHandler.sendEmptyMessage(IndexActivity);
			break;
		
		default:
			break;
		}
	}

	private void Exit() {
		// Example: with exitTime 9000, a press at 10000 is 1000 ms later, so the app closes; a
		// press at 12500 is 3500 ms later, so it only shows the toast and resets exitTime.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			// Ends the whole process, so static fields such as IndexActivity and context don't
			// outlive this screen.
			System.exit(0);
		}
	}

	/***
	 * 按钮点击事件重写
	 */
	@Override
	public void onClick(View v) {
		// Each tab sets IndexActivity before sending it, so back handling sees the new page code
		// even before the handler runs.
		switch (v.getId()) {
		case R.id.LinearLayout_menu0:
			IndexActivity = ViewIndex.VIEW_HOMEPAGE;
			setButtonclick(R.id.iV_menu_0);
			mHandler.sendEmptyMessage(IndexActivity);
			break;
		case R.id.LinearLayout_menu1:
			IndexActivity = ViewIndex.VIEW_ZHouBian;
			setButtonclick(R.id.iV_menu_1);
			mHandler.sendEmptyMessage(IndexActivity);
			break;
		case R.id.LinearLayout_menu2:
			IndexActivity = ViewIndex.VIEW_Bianmin;
			setButtonclick(R.id.iV_menu_2);
			mHandler.sendEmptyMessage(IndexActivity);
			break;
		case R.id.LinearLayout_menu3:
			setButtonclick(R.id.iV_menu_3);
			// A stored login state of 1 means logged in; any other value sends the fourth tab to
			// the login page.
			if (1 == mSharePreferenceUtil.getLoginState()) {
				IndexActivity = ViewIndex.VIEW_OWNERCENTER;
				mHandler.sendEmptyMessage(IndexActivity);
			} else {
				IndexActivity = ViewIndex.VIEW_LOGIN;
				mHandler.sendEmptyMessage(IndexActivity);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Turns every icon off, then turns on only the one whose view id matches; an id not in
	 * sclentIDImageView leaves them all off.
	 */
	private void setButtonclick(int id) {
		for (int i = 0; i < mImageViewsClick.length; i++) {
			mImageViewsClick[i].setImageResource(sclentImage_off[i]);

			if (id == sclentIDImageView[i]) {
				mImageViewsClick[i].setImageResource(sclentImage_on[i]);
			}
		}
	}
}
