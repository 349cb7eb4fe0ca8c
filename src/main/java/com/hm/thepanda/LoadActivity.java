/*
 * Shows a splash layout, then moves on to MainActivity. A runnable reposts itself on a handler
 * each second and, on its third tick, sends message 1, whose handling starts MainActivity and
 * finishes this screen. onDestroy removes both the pending tick and that message.
 */
package com.hm.thepanda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hm.thepanda.utils.SharePreferenceUtil;

public class LoadActivity extends Activity {

	SharePreferenceUtil sharePreferenceUtil;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				Intent intent = new Intent();
				intent.setClass(LoadActivity.this, MainActivity.class);
				LoadActivity.this.startActivity(intent);
				LoadActivity.this.finish();
				break;

			}
		}
	};

	int count = 0;
	private Runnable myRunnable = new Runnable() { // 每秒执行一次，第三次时跳转主界面
		public void run() {

			// Reposts before counting, so ticks go on after the third until onDestroy removes
			// them; count equals 3 only once, so the switch is sent a single time.
			handler.postDelayed(this, 1000);
			count++;
			if (count == 3) {
				handler.sendEmptyMessage(1);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A direct call makes tick 1 happen at once; ticks 2 and 3 follow after 1 s and 2 s, so
		// the switch comes about two seconds after onCreate.
		myRunnable.run(); // 启动计时
		setContentView(R.layout.main_load);

		sharePreferenceUtil = new SharePreferenceUtil(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(myRunnable);
		handler.removeMessages(1);

	}
}
