/*
 * Builds the whole popup in its constructor. It inflates the menu layout and gives both buttons
 * the caller's listener, so the caller tells them apart by view id. The window spans the full
 * width and is as tall as its content.
 */
package com.hm.thepanda.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.hm.thepanda.R;

/**
 * Popup with the two avatar sources, 拍照 and 选择本地图片; both buttons go to the given listener and
 * a touch outside dismisses it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	private Button mTakePhotoButton, mPickPhotoButton;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.select_pic_popup, null);
		mTakePhotoButton = (Button) menuView.findViewById(R.id.btn_take_photo);
		mPickPhotoButton = (Button) menuView.findViewById(R.id.btn_pick_photo);
		mTakePhotoButton.setOnClickListener(itemsOnClick);
		mPickPhotoButton.setOnClickListener(itemsOnClick);
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable together, with a non-null background, are what let an
		// outside touch or the back key dismiss the window; a transparent drawable leaves the
		// layout's own look unchanged.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
