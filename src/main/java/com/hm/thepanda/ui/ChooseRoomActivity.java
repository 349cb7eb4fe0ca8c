/*
 * Lets the user pick a building, unit and room on three linked wheels and saves the chosen room's
 * identifier. onCreate shows a blocking progress dialog, wires the views and requests room data
 * for the city and place held by MainActivity.context. onSuccess hands the reply to JSONjsonarray,
 * which builds nested name and identifier arrays and posts message 111, so the handler dismisses
 * the dialog and fills the wheels; an error reply, or one it can't read, posts 222, which
 * dismisses the dialog, shows the error and closes the screen. From then on, onChanged keeps the
 * selection indexes and label strings in step as wheels move, and onScrollingFinished copies those
 * strings to the labels. The OK button stores the matching room identifier and opens
 * PayWYNameActivity.
 */
package com.hm.thepanda.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hm.thepanda.MainActivity;
import com.hm.thepanda.R;
import com.hm.thepanda.net.ApiAsyncTask;
import com.hm.thepanda.net.HomeAPI;

import java.util.Iterator;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseRoomActivity extends Activity implements View.OnClickListener,
		OnWheelChangedListener, OnWheelScrollListener,
		ApiAsyncTask.ApiRequestListener {

	private final static String TAG = "ChooseRoomView";

	// 楼
	String[] FloorNo;
	/**
	 * Building identifiers, indexed like FloorNo; they are the keys used to look up each
	 * building's rooms in the reply's ROOM object.
	 */
	String[] FloorKey;
	int[] UnitNum;
	/**
	 * Unit labels per building; a building that reports zero units still gets one label, so the
	 * unit wheel is never empty.
	 */
	String[][] UnitNo;

	/**
	 * Room numbers indexed [building][unit][room]; RoomNoKey holds the room identifier at the same
	 * position.
	 */
	String[][][] RoomNo;
	String[][][] RoomNoKey;

	static StringBuffer dateString = new StringBuffer(256);
	static String errorString;

	private WheelView mWheelViewFloor;
	private WheelView mWheelViewUnit;
	private WheelView mWheelViewRoom;

	private ImageView mButtonBack;
	private Button mbButtonOK;

	private TextView mTextViewFloor;
	private TextView mTextViewUnit;
	private TextView mTextViewRoom;

	private String mStringFloor;
	private String mStringUnit;
	private String mStringRoom;

	/**
	 * Selected positions on the three wheels; the OK button uses them to index RoomNoKey.
	 */
	private int mFloorID;
	private int mUnitID;
	private int mRoomID;

	ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseroomactivity);
		initDialog();
		initView();
		HomeAPI.GetRoom(ChooseRoomActivity.this, MainActivity.context.mCity,
				MainActivity.context.mPlace);
	}

	/**
	 * Created on the thread that constructs the activity, so the adapter setup for message 111
	 * runs there no matter which thread parsed the reply.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				mDialog.dismiss();
				setWheelViewAdapter();
				break;
			case 222: // the rooms could not be had: nothing to choose from here
				mDialog.dismiss();
				Toast.makeText(ChooseRoomActivity.this, errorString, Toast.LENGTH_SHORT).show();
				finish();
				break;

			default:
				break;
			}
		}
	};

	private void initView() {
		mWheelViewFloor = (WheelView) findViewById(R.id.text_xilie1);
		mWheelViewUnit = (WheelView) findViewById(R.id.text_xilie2);
		mWheelViewRoom = (WheelView) findViewById(R.id.text_xilie3);

		mWheelViewFloor.addChangingListener(this);
		mWheelViewFloor.addScrollingListener(this);
		mWheelViewUnit.addChangingListener(this);
		mWheelViewUnit.addScrollingListener(this);
		mWheelViewRoom.addChangingListener(this);
		mWheelViewRoom.addScrollingListener(this);

		mButtonBack = (ImageView) findViewById(R.id.Wheel_back);
		mbButtonOK = (Button) findViewById(R.id.button_ok);
		mButtonBack.setOnClickListener(this);
		mbButtonOK.setOnClickListener(this);

		mTextViewFloor = (TextView) findViewById(R.id.textView_Floor);
		mTextViewUnit = (TextView) findViewById(R.id.textView_Unit);
		mTextViewRoom = (TextView) findViewById(R.id.textView_Room);

		mRoomID = 0;
		mUnitID = 0;
		mFloorID = 0;

	}

	private void initDialog() {
		// 进度显示
		mDialog = new ProgressDialog(ChooseRoomActivity.this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.setTitle("正在加载");
		mDialog.setMessage("请稍候...");
		mDialog.show();

	}

	public void JSONjsonarray(JSONObject json) {
		try {
			JSONObject JFloor = json.getJSONObject("FLOOR");

			int FLoorLength = JFloor.length();
			Log.e("ChooseRoomView", "楼号长度  " + FLoorLength);

			FloorNo = new String[FLoorLength];
			FloorKey = new String[FLoorLength];
			int[] FloorID = new int[FLoorLength];
			UnitNum = new int[FLoorLength];
			UnitNo = new String[FLoorLength][];

			// The local FloorKey declared below shadows the field: it holds the reply's keys in
			// iteration order, while the field receives each building's identifier.
			Iterator<String> it = JFloor.keys();
			String[] FloorKey = new String[FLoorLength];
			int index = 0;// 总数
			while (it.hasNext()) {
				String key = it.next();
				FloorKey[index++] = key;
				Log.e("ChooseRoomView", "FloorKey" + FloorKey[index - 1]);
			}

			for (int i = 0; i < FLoorLength; i++) {
				JSONObject jsonObj = JFloor.getJSONObject(FloorKey[i]);
				FloorID[i] = Integer.parseInt(jsonObj.getString("id"));
				// Slots are chosen by the id field, not by key order, so ids are expected to run
				// from 1 to the building count with no repeats; id 3 fills index 2.
				FloorNo[FloorID[i] - 1] = jsonObj.getString("name");
				this.FloorKey[FloorID[i] - 1] = jsonObj.getString("identifier");
				UnitNum[FloorID[i] - 1] = Integer.parseInt(jsonObj
						.getString("units"));
			}

			// Example: units "3" gives the labels 1单元, 2单元 and 3单元; units "0" gives the single
			// label 1单元.
			for (int i = 0; i < FLoorLength; i++) {
				if (UnitNum[i] != 0) {
					UnitNo[i] = new String[UnitNum[i]];
					for (int j = 0; j < UnitNum[i]; j++) {
						UnitNo[i][j] = (j + 1) + "单元";
					}
				} else {
					UnitNo[i] = new String[1];
					UnitNo[i][0] = "1单元";
				}
			}

			JSONObject JRoom = json.getJSONObject("ROOM");
			RoomNo = new String[FLoorLength][][];
			RoomNoKey = new String[FLoorLength][][];
			for (int i = 0; i < FLoorLength; i++) {
				JSONArray jsonarray = JRoom.getJSONArray(this.FloorKey[i]);
				// Scratch buffers sized to the building's whole room list and reused for each
				// unit; only the first jj entries are copied out.
				String[] RoomNols = new String[jsonarray.length()];
				String[] RoomNoKeyls = new String[jsonarray.length()];

				if (UnitNum[i] == 0) {
					RoomNo[i] = new String[1][];
					RoomNoKey[i] = new String[1][];

				} else {
					RoomNo[i] = new String[UnitNum[i]][];
					RoomNoKey[i] = new String[UnitNum[i]][];

				}

				if (UnitNum[i] != 0) {
					// Each pass rescans all rooms and keeps those whose unit string equals c+1, so
					// with rooms in units 1, 2, 1 the unit-1 array gets the first and third rooms.
					for (int c = 0; c < UnitNum[i]; c++) {
						int jj = 0;
						for (int j = 0; j < jsonarray.length(); j++) {
							JSONObject jsonObj = jsonarray.getJSONObject(j);
							if (jsonObj.getString("unit").equals("" + (c + 1))) {
								RoomNols[jj] = jsonObj.getString("NO");
								RoomNoKeyls[jj] = jsonObj.getString("identifier");
								jj++;
							}
						}

						RoomNo[i][c] = new String[jj];
						RoomNoKey[i][c] = new String[jj];
						for (int k = 0; k < RoomNo[i][c].length; k++) {
							RoomNo[i][c][k] = RoomNols[k];
							RoomNoKey[i][c][k] = RoomNoKeyls[k];
						}
					}
				} else {
					// With no units, only the first room in the building's array is kept, under
					// the placeholder unit.
					RoomNo[i][0] = new String[1];
					RoomNoKey[i][0] = new String[1];
					JSONObject jsonObj = jsonarray.getJSONObject(0);

					RoomNo[i][0][0] = jsonObj.getString("NO");
					RoomNoKey[i][0][0] = jsonObj.getString("identifier");
				}
			}

			for (int i = 0; i < FloorNo.length; i++) {
				Log.d("ChooseRoomView", FloorNo[i] + this.FloorKey[i] + "---"
						+ UnitNum[i]);
			}

			for (int i = 0; i < UnitNo.length; i++) {
				for (int j = 0; j < UnitNo[i].length; j++) {
					Log.d("ChooseRoomView", UnitNo[i][j]);
				}
			}

			for (int i = 0; i < RoomNo.length; i++) {
				Log.v("ChooseRoomView", (i + 1) + "号楼");
				for (int j = 0; j < RoomNo[i].length; j++) {
					Log.v("ChooseRoomView", (j + 1) + "单元");
					for (int k = 0; k < RoomNo[i][j].length; k++) {
						Log.d("ChooseRoomView", RoomNo[i][j][k] + "---"
								+ RoomNoKey[i][j][k]);
					}
				}
			}

			// Posted only after every array is built; on a JSONException the error is posted
			// instead.
			mHandler.sendEmptyMessage(111);

		} catch (JSONException e) {
			e.printStackTrace();
			onError(HomeAPI.ACTION_GET_ROOM, "数据解析失败");
		}

	}

	/**
	 * 轮子适配器
	 */
	public void setWheelViewAdapter() {

		// Starts all wheels at the first building and its first unit, matching the zero indexes
		// set in initView; this needs at least one building. A unit without rooms shows no room.
		mWheelViewFloor.setViewAdapter(new ArrayWheelAdapter<String>(this,
				FloorNo));

		mWheelViewUnit.setViewAdapter(new ArrayWheelAdapter<String>(this,
				UnitNo[0]));

		mWheelViewRoom.setViewAdapter(new ArrayWheelAdapter<String>(this,
				RoomNo[0][0]));

		mStringFloor = FloorNo[0];
		mStringUnit = UnitNo[0][0];
		mStringRoom = firstRoom(0, 0);
		mTextViewFloor.setText(mStringFloor);
		mTextViewUnit.setText(mStringUnit);
		mTextViewRoom.setText(mStringRoom);

	}

	/**
	 * Label of a unit's first room, the one its wheel starts at; a unit without rooms has none.
	 */
	private String firstRoom(int floor, int unit) {
		return RoomNo[floor][unit].length == 0 ? "" : RoomNo[floor][unit][0];
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Labels change only when scrolling stops, using the strings onChanged computed; a
		// building change refreshes all three labels because it also reset unit and room.
		if (wheel == mWheelViewFloor) {
			mTextViewFloor.setText(mStringFloor);
			mTextViewUnit.setText(mStringUnit);
			mTextViewRoom.setText(mStringRoom);
		}
		if (wheel == mWheelViewUnit) {

			mTextViewUnit.setText(mStringUnit);
			mTextViewRoom.setText(mStringRoom);

		}
		if (wheel == mWheelViewRoom) {
			mTextViewRoom.setText(mStringRoom);
		}
	}

	@Override // 滚轮变化
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// Changing the building reloads the unit wheel and resets the unit and room indexes to 0
		// before the label strings are read.
		if (wheel == mWheelViewFloor) {
			mFloorID = newValue;
			mStringFloor = FloorNo[mFloorID];
			updateUnit(mFloorID);
			mUnitID = 0;
			mRoomID = 0;
			mStringUnit = UnitNo[mFloorID][mUnitID];
			mStringRoom = firstRoom(mFloorID, mUnitID);

		}

		// Changing the unit reloads the room wheel for the current building and restarts the room
		// index at 0.
		if (wheel == mWheelViewUnit) {
			mUnitID = newValue;
			mStringUnit = UnitNo[mFloorID][mUnitID];
			updateRoom(mFloorID, mUnitID);
			mRoomID = 0;
			mStringRoom = firstRoom(mFloorID, mUnitID);
		}

		if (wheel == mWheelViewRoom) {
			mRoomID = newValue;
			mStringRoom = RoomNo[mFloorID][mUnitID][mRoomID];
		}
	}

	/**
	 * 更新单元
	 */
	private void updateUnit(int FloorNum) {
		ArrayWheelAdapter<String> array = new ArrayWheelAdapter<String>(this,
				UnitNo[FloorNum]);
		array.setTextSize(16);
		array.setTextColor(Color.BLACK);
		mWheelViewUnit.setViewAdapter(array);
		mWheelViewUnit.setCurrentItem(0);
		updateRoom(mFloorID, mUnitID);
	}

	/**
	 * 根据楼号 单元更新房间号
	 * 
	 */
	private void updateRoom(int FloorNum, int UnitNum) {
		// Replaces the room wheel's adapter with the rooms of the given building and unit, styled
		// like the unit wheel, and moves it back to the first item.
		ArrayWheelAdapter<String> array = new ArrayWheelAdapter<String>(this,
				RoomNo[FloorNum][UnitNum]);
		array.setTextSize(16);
		array.setTextColor(Color.BLACK);
		mWheelViewRoom.setViewAdapter(array);
		mWheelViewRoom.setCurrentItem(0);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Wheel_back:
			finish();
			break;

		case R.id.button_ok:
			// Stores the identifier of the selected room, not its displayed number, through the
			// shared MainActivity.context; a unit without rooms has none to store.
			if (RoomNoKey[mFloorID][mUnitID].length == 0) {
				break;
			}
			MainActivity.context.mSharePreferenceUtil
					.setRoomKey(RoomNoKey[mFloorID][mUnitID][mRoomID]);
			
			Intent intent=new Intent();
			intent.setClass(ChooseRoomActivity.this,PayWYNameActivity.class);
			startActivity(intent);	
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int action, JSONObject jsonObject) {
		JSONjsonarray(jsonObject);
	}

	@Override
	public void onError(int action, String erroeString) {
		// Records the message in the static errorString; mHandler shows it and closes the screen.
		errorString = erroeString;
		mHandler.sendEmptyMessage(222);
	}

}
