/*
 * Edits the user's profile. onCreate sends a user-info request through HomeAPI using the user ID
 * stored by SharePreferenceUtil, then fills the edit fields from the locally cached "UserInfo"
 * list. Tapping the avatar row opens a popup whose camera choice writes a photo to external
 * storage; onActivityResult hands that file to the system crop activity and, when the crop
 * returns, shows the image; a picture picked from the gallery goes to the crop too. Save builds a
 * map from the fields, makes it the one entry of the shared Date.mUserInfoList and writes the list
 * back to preferences. onSuccess only shows a toast.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hm.thepanda.Date.Date;
import com.hm.thepanda.R;
import com.hm.thepanda.net.ApiAsyncTask;
import com.hm.thepanda.net.HomeAPI;
import com.hm.thepanda.utils.SelectPicPopupWindow;
import com.hm.thepanda.utils.SharePreferenceUtil;
import com.hm.thepanda.utils.Utils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 个人中心修改个人信息界面
 */

public class UserInfoActivity extends Activity implements View.OnClickListener ,ApiAsyncTask.ApiRequestListener {
	private static final String TAG = UserInfoActivity.class.getName();

	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/**
	 * These codes tell onActivityResult which started activity is returning: the camera, the
	 * gallery pick or the crop.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;

	// controls
	private ImageView mBackButton;
	private Button mSaveButton;
	private ImageView mIconImageView;
	private RelativeLayout mIconLayout;
	private EditText mNickNameEditText;
	private EditText mSexEditText;
	private EditText mPhoneEditText;
	private EditText mCityEditText;
	private EditText mCodeEditText;
	// data
	private Bitmap mIconBitmap;
	private SharePreferenceUtil mSharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f3_userinfo_activity);
		mSharePreferenceUtil = new SharePreferenceUtil(this);
		// The request is sent before any view is bound and passes this activity, which implements
		// ApiRequestListener; its reply reaches onSuccess or onError.
		HomeAPI.GetUserInfo(this, mSharePreferenceUtil.getUserID());
		initData();
		initView();
	}

	private void initData() {

	}

	private void initView() {
		mBackButton = (ImageView) findViewById(R.id.grxx_back1);
		mBackButton.setOnClickListener(this);

		mIconImageView = (ImageView) findViewById(R.id.imageView_icon);

		mSaveButton = (Button) findViewById(R.id.button_Save);
		mSaveButton.setOnClickListener(this);

		mIconLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_icon);
		mIconLayout.setOnClickListener(this);

		mNickNameEditText = (EditText) findViewById(R.id.editText_nicheng);
		mSexEditText = (EditText) findViewById(R.id.editText_sex);
		mPhoneEditText = (EditText) findViewById(R.id.editText_shoujihao);
		mCityEditText = (EditText) findViewById(R.id.editText_diqu);
		mCodeEditText = (EditText) findViewById(R.id.editText_yzbianma);
		if (mSharePreferenceUtil.getJsonData("UserInfo").size() == 0|| mSharePreferenceUtil.getJsonData("UserInfo") == null) {
		
		} else {
			// The cached list replaces the shared Date.mUserInfoList; its one entry (index 0)
			// fills the fields.
			Date.mUserInfoList = mSharePreferenceUtil.getJsonData("UserInfo");
			mNickNameEditText.setText(Date.mUserInfoList.get(0).get("NickName"));
			mPhoneEditText.setText(Date.mUserInfoList.get(0).get("Tel"));
			mSexEditText.setText(Date.mUserInfoList.get(0).get("Sex"));
			mCityEditText.setText(Date.mUserInfoList.get(0).get("Address"));
			mCodeEditText.setText(Date.mUserInfoList.get(0).get("Code"));
		}

	}

	
	public void onBackPressed() {
		finish();
	};

	protected void onActivityResult(int requestCode, int resultCode,Intent data) {

		Log.e(TAG, "data" + data);
		// 结果码不等于取消时响应
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// The camera intent wrote the photo to the fixed file at the external storage root, so
			// the returned Intent is not read; that file's Uri goes straight to cropping.
			case CAMERA_REQUEST_CODE:
				if (Utils.checkSdCard()) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory(),
									IMAGE_FILE_NAME);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(UserInfoActivity.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			// The crop reply is only handled when it carries an Intent.
			case RESULT_REQUEST_CODE:
				if (data != null) {
					setPicToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪
	 */
	public void startPhotoZoom(Uri uri) {

		Log.d(TAG, "" + uri);
		// Asks the crop activity for a square (1:1) selection scaled to 200 by 200 pixels, with
		// return-data true so the result comes back in the reply Intent; it returns under
		// RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
		// 裁剪框比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后图片大小
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);

	}

	private void setPicToView(Intent picdata) {

		/* 取得返回的图片（return-data），没有时取返回的Uri的文件 */
		Bitmap returned = picdata.getParcelableExtra("data");
		mIconBitmap = returned != null ? returned : BitmapFactory.decodeFile(picdata.getData().getPath());
		/* 将Bitmap设定到ImageView */
		mIconImageView.setImageBitmap(mIconBitmap);

	}

	private SelectPicPopupWindow menuWindow;
	private String[] items = { "选择本地图片", "拍照" };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grxx_back1:
			finish();
			break;
		// The popup is anchored to the bottom centre of the alllayout view and uses itemsOnClick
		// for its two buttons.
		case R.id.RelativeLayout_icon:
			  //实例化SelectPicPopupWindow  
		    menuWindow = new SelectPicPopupWindow(UserInfoActivity.this, itemsOnClick);  
		     //显示窗口  
			menuWindow.showAtLocation((View) findViewById(R.id.alllayout), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		

			break;
		case R.id.button_Save:
			// Each tap replaces the one entry that initView reads.
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("NickName", mNickNameEditText.getText().toString().trim());
			mHashMap.put("Sex", mSexEditText.getText().toString().trim());
			mHashMap.put("Tel", mPhoneEditText.getText().toString().trim());
			mHashMap.put("Address", mCityEditText.getText().toString().trim());
			mHashMap.put("Code", mCodeEditText.getText().toString().trim());
			Date.mUserInfoList.clear();
			Date.mUserInfoList.add(mHashMap);
			mSharePreferenceUtil.SetJsonData(Date.mUserInfoList, "UserInfo");
			break;
		}
	}
	
	 //为弹出窗口实现监听类    
    private View.OnClickListener  itemsOnClick = new View.OnClickListener(){    
   
        public void onClick(View v) {  
            // The popup is dismissed first so it is gone whichever button was tapped.
            menuWindow.dismiss();  
            switch (v.getId()) {   
            //拍照图片
            case R.id.btn_take_photo:  
            	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        		// 判断存储卡是否可以用，可用进行存储
        		if (Utils.checkSdCard()) {
        			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
        					Environment.getExternalStorageDirectory(),
        					IMAGE_FILE_NAME)));
        			startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        		}
                break;    
            case R.id.btn_pick_photo: 
            	// The gallery pick is started under IMAGE_REQUEST_CODE, separate from the camera
            	// and crop codes.
            	Intent pickIntent = new Intent(
    					Intent.ACTION_PICK);
    			pickIntent.setDataAndType(
    					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    					"image/*");
    			startActivityForResult(pickIntent, IMAGE_REQUEST_CODE);    
                break;    
            default:    
                break;    
            }         
        }    
   
    };


	@Override
	public void onSuccess(int what, JSONObject response) {
		// Shows the same toast for every successful response, whatever its what code or content,
		// on the main thread: the reply arrives on the network thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(UserInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
			}
		});
	}


	@Override
	public void onError(int action, String erroeString) {
		
	}
}
