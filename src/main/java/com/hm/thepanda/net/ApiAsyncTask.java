/*
 * Runs one HTTP request per instance on a new background thread and turns the JSON reply into a
 * listener callback. The constructor stores the action index, parameter string and method flag,
 * then starts networkTask at once. networkTask calls doGet for flag 0 or doPost for flag 1, and
 * the action index picks the URL from HomeAPI.API_URLS. Both paths hand the reply body to a parser
 * that checks "errcode": zero leads to onSuccess, while a non-zero code, a non-200 status, an I/O
 * failure or a parse error leads to onError. Callbacks run on that worker thread, not the UI
 * thread.
 */
package com.hm.thepanda.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiAsyncTask {

	private static final String TAG = "ApiAsyncTask";

	private int mPostORGet;

	private int mReuqestAction;

	private String mParameter;

	private ApiRequestListener mHandler;

	/**
	 * Fields are set before the thread starts, so run() always sees them. The request begins as
	 * soon as the object is constructed, so callers need not keep a reference.
	 */
	ApiAsyncTask(ApiRequestListener handlerListener, int Action,
			String handlerParameter, int Get_Post) {

		mPostORGet = Get_Post;
		mHandler = handlerListener;
		mReuqestAction = Action;
		mParameter = handlerParameter;
		new Thread(networkTask).start();

	}

	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			// A flag other than 0 or 1 makes run() return with no request and no callback.
			if (mPostORGet == 0) {
				doGet();
			} else if (mPostORGet == 1) {
				doPost();
			}
		}
	};

	public void doGet() {
		// For GET the parameter string is appended to the stored URL, so GET URLs end in "?" and
		// the parameters carry no leading "?". For example, ACTION_GET_ROOM with "city=x&name=y"
		// requests ".../get_Floor_detail?city=x&name=y".
		HttpGet httpRequest = new HttpGet(HomeAPI.API_URLS[mReuqestAction]
				+ mParameter);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Only status 200 reaches the JSON parser; any other status reports the fixed failure
			// message.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				Log.e(TAG, strResult);
				JSONjsonarray(strResult);
			} else {
				mHandler.onError(mReuqestAction, "网络请求失败");
			}
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.onError(mReuqestAction, "网络请求失败");
		} finally {
			// A new client is made on each call, so its connection manager is shut down here
			// whether the call succeeded or threw.
			httpClient.getConnectionManager().shutdown();
		}
	}

	public void doPost() {

		URL url;
		HttpURLConnection httpconnection = null;
		try {
			// POST sends the parameter string as the body, so the URL is used exactly as stored.
			url = new URL(HomeAPI.API_URLS[mReuqestAction]);
			httpconnection = (HttpURLConnection) url.openConnection();
			// getBytes with no argument encodes the body in the platform default charset.
			byte[] data = mParameter.getBytes();
			// 超时时间
			httpconnection.setConnectTimeout(3000);
			// 读取时间
			httpconnection.setReadTimeout(5000);
			// 允许输出
			httpconnection.setDoOutput(true);

			httpconnection.setRequestMethod("POST");

			httpconnection.setDoOutput(true);

			httpconnection.getOutputStream().write(data);

			httpconnection.connect();
			if (httpconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 获取内容
				InputStream inputStream = httpconnection.getInputStream();
				getStringFromInputStream(inputStream);

			} else {
				mHandler.onError(mReuqestAction, "网络请求失败");
			}

		} catch (Exception e) {
			// Catching Exception also covers read errors thrown inside getStringFromInputStream,
			// so those report the network failure message rather than the parse message.
			e.printStackTrace();
			mHandler.onError(mReuqestAction, "网络请求失败");
		} finally {
			if (httpconnection != null) {
				httpconnection.disconnect();
			}
		}
	}

	/**
	 * 读取流中的字符串并解析返回的JSON
	 * 
	 * @param is
	 * @throws Exception
	 */
	private void getStringFromInputStream(InputStream is) throws Exception {
		// The stream is read fully in 1024-byte chunks before it is decoded, so a multibyte
		// character split across two chunks is still decoded whole.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len = -1;
		while ((len = is.read(buff)) != -1) {
			baos.write(buff, 0, len);
		}
		is.close();
		String json = baos.toString();
		baos.close();
		Log.e(TAG, json);
		try {
			// removeBOM strips a leading U+FEFF, which JSONObject would otherwise reject.
			JSONObject jsonObject = new JSONObject(removeBOM(json));
			Log.e(TAG, jsonObject.toString());
			int errorcode = jsonObject.getInt("errcode");
			if (errorcode == 0) {
				// Register, room-user entry and pay replies are passed whole; every other POST
				// action gets only the "msg" object. If "msg" is not an object, getJSONObject
				// throws, and the caller receives the parse-failure message.
				switch (mReuqestAction) {
				case HomeAPI.ACTION_POST_REGISTER:
				case HomeAPI.ACTION_POST_ROOMUSERRE:
				case HomeAPI.ACTION_POST_PAY:
					mHandler.onSuccess(mReuqestAction, jsonObject);
					break;

				default:
					JSONObject jsonMsg = jsonObject.getJSONObject("msg");
					mHandler.onSuccess(mReuqestAction, jsonMsg);
					break;
				}
			} else {
				// On a non-zero errcode, "msg" is read as a string and passed on as the error
				// text.
				String errorString = jsonObject.getString("msg");
				mHandler.onError(mReuqestAction, errorString);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
			mHandler.onError(mReuqestAction, "数据解析失败");
		}
	}

	/**
	 * JSON 去除BOM
	 * 
	 * @param data
	 * @return
	 */
	public static final String removeBOM(String data) {
		// Null or empty input is returned unchanged, so startsWith is never called on null.
		if (TextUtils.isEmpty(data)) {
			return data;
		}
		if (data.startsWith("\ufeff")) {
			return data.substring(1);
		} else {
			return data;
		}
	}

	/**
	 * Applies the same errcode check to GET replies; only ACTION_GET_PLACE receives the whole
	 * object rather than "msg".
	 */
	public void JSONjsonarray(String json) {

		try {
			JSONObject jsonObject = new JSONObject(json);

			int errorcode = jsonObject.getInt("errcode");
			if (errorcode == 0) {
				if (mReuqestAction == HomeAPI.ACTION_GET_PLACE) {
					mHandler.onSuccess(mReuqestAction, jsonObject);
				} else {
					JSONObject jsonMsg = jsonObject.getJSONObject("msg");
					mHandler.onSuccess(mReuqestAction, jsonMsg);
				}
			} else {
				String errorString = jsonObject.getString("msg");
				mHandler.onError(mReuqestAction, errorString);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mHandler.onError(mReuqestAction, "数据解析失败");
		}
	}

	/**
	 * http连接异步通知
	 * 
	 */
	public interface ApiRequestListener {
		/**
		 * 请求成功
		 * 
		 * @param action
		 * @param jsonObject
		 */
		public void onSuccess(int action, JSONObject jsonObject);

		/**
		 * 请求失败
		 * 
		 * @param action
		 * @param erroeString
		 */
		public void onError(int action, String erroeString);

	}
}
