package com.hm.thepanda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hm.thepanda.R;

/**
 * 周边
 */
public class ZBView extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.zb_view, null);
	}

	/**
	 * Back from the nearby page goes home, as a tap on the home tab does.
	 */
	public void onBack() {
		getActivity().findViewById(R.id.LinearLayout_menu0).performClick();
	}
}
