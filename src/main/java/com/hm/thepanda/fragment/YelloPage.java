/*
 * Yellow-pages menu of 12 image buttons. Every button uses the same click listener, which opens
 * YellowPageActivity with an "Index" string extra from "0" to "11", chosen by the button's
 * position in mButtonID.
 */
package com.hm.thepanda.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hm.thepanda.MainActivity;
import com.hm.thepanda.R;
import com.hm.thepanda.ui.YellowPageActivity;

/**
 * 黄页
 */
public class YelloPage extends Fragment implements View.OnClickListener {
	/**
	 * The position in this array is the category index sent as the "Index" extra. For example,
	 * imageView_d is position 3 and sends "3".
	 */
	private int[] mButtonID = new int[] { R.id.imageView_a, R.id.imageView_b,
			R.id.imageView_c, R.id.imageView_d, R.id.imageView_e,
			R.id.imageView_f, R.id.imageView_g, R.id.imageView_h,
			R.id.imageView_i, R.id.imageView_j, R.id.imageView_k,
			R.id.imageView_l };
	private ImageView[] mButtonViews =  new ImageView[12];
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fargment_yellowpage, null);
		initview(view);
		return view;
	}
	
	/**
	 * Every view given this listener comes from mButtonID, so onClick always finds a matching
	 * case.
	 */
	private void initview(View view){
		for (int i = 0; i < mButtonID.length; i++) {
			mButtonViews[i] = (ImageView) view.findViewById(mButtonID[i]);
			mButtonViews[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The intent is built from MainActivity's static context, but it is started through this
		// fragment's activity.
		intent.setClass(MainActivity.context, YellowPageActivity.class);
		switch (v.getId()) {
		case R.id.imageView_a:
			// The index is sent as a String, not an int, so the receiver must read it as a string
			// extra.
			intent.putExtra("Index", "0");
			break;
		case R.id.imageView_b:
			intent.putExtra("Index", "1");
			break;
		case R.id.imageView_c:
			intent.putExtra("Index", "2");
			break;
		case R.id.imageView_d:
			intent.putExtra("Index", "3");
			break;
		case R.id.imageView_e:
			intent.putExtra("Index", "4");
			break;
		case R.id.imageView_f:
			intent.putExtra("Index", "5");
			break;
		case R.id.imageView_g:
			intent.putExtra("Index", "6");
			break;
		case R.id.imageView_h:
			intent.putExtra("Index", "7");
			break;
		case R.id.imageView_i:
			intent.putExtra("Index", "8");
			break;
		case R.id.imageView_j:
			intent.putExtra("Index", "9");
			break;
		case R.id.imageView_k:
			intent.putExtra("Index", "10");
			break;
		case R.id.imageView_l:
			intent.putExtra("Index", "11");
			break;
		}
		// Runs after the switch, so the single startActivity call covers all 12 buttons.
		getActivity().startActivity(intent);
	}
}
