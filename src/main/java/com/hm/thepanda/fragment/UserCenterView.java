/*
 * Personal-center menu that wires six layout rows to one click listener. Clicking a row opens the
 * user-info, password, address or order screen. The sixth row logs out: it resets the stored login
 * state, username and password, then asks MainActivity's handler to switch to the login view.
 */
package com.hm.thepanda.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.thepanda.MainActivity;
import com.hm.thepanda.R;
import com.hm.thepanda.ui.AddressActivity;
import com.hm.thepanda.ui.ModifyPswActivity;
import com.hm.thepanda.ui.OrderActivity;
import com.hm.thepanda.ui.UserInfoActivity;
import com.hm.thepanda.utils.ViewIndex;

public class UserCenterView extends Fragment implements View.OnClickListener{
	View view;
	TextView mtextView;
	/**
	 * Position i here fills mLayouts[i]. Both arrays hold 6 entries, and the initView loop depends
	 * on that.
	 */
	private int[] mlyoutID = new int[]{R.id.gr_LinearLayout1,R.id.gr_LinearLayout2
			,R.id.gr_LinearLayout3,R.id.gr_LinearLayout4,R.id.gr_LinearLayout5
			,R.id.gr_LinearLayout6
	};
	private LinearLayout[] mLayouts = new LinearLayout[6];
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fargment_center, null);
		initView(view);
		return view;
	}
	
	private void initView(View view){
		// Each row gets this fragment as its click listener, so onClick tells the rows apart by
		// view ID.
		for (int i = 0; i < mLayouts.length; i++) {
			mLayouts[i] = (LinearLayout) view.findViewById(mlyoutID[i]);
			mLayouts[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// IDs without a case leave this intent unused, and nothing is started.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.gr_LinearLayout1:
			intent.setClass(getActivity(), UserInfoActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.gr_LinearLayout2:
			intent.setClass(getActivity(), ModifyPswActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.gr_LinearLayout3:
			intent.setClass(getActivity(), AddressActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.gr_LinearLayout5:
			intent.setClass(getActivity(), OrderActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.gr_LinearLayout6:
			// The username and password are cleared, so LoginView no longer tries an automatic
			// login.
			MainActivity.context.mSharePreferenceUtil.setLoginState(0);
			MainActivity.context.mSharePreferenceUtil.setUserName("");
			MainActivity.context.mSharePreferenceUtil.setUserPassword("");
			MainActivity.IndexActivity = ViewIndex.VIEW_LOGIN;
			MainActivity.context.mHandler.sendEmptyMessage(MainActivity.IndexActivity);
			break;
		}
	}
}
