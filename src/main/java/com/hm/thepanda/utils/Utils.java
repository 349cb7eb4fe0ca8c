package com.hm.thepanda.utils;

import android.os.Environment;

public class Utils {

	/**
	 * True when external storage is mounted.
	 */
	public static boolean checkSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
