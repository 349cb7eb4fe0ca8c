/*
 * Robolectric tests of ApiAsyncTask's reply handling without a working network. post feeds a reply
 * through the private getStringFromInputStream by reflection, and get passes it to JSONjsonarray.
 * The listener appends "ok action json" or "error action message" to heard. The tests show which
 * actions get msg and which the whole reply, that a leading BOM is dropped, that a non-zero
 * errcode turns msg into an error, and that an unreachable URL is an error for both doGet and
 * doPost.
 */
package com.hm.thepanda.net;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reply rules that every screen rests on: errcode, the actions that get the whole object, the BOM;
 * and a failed request is an error too.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiAsyncTaskTest {

	private final StringBuilder heard = new StringBuilder();

	private final ApiAsyncTask.ApiRequestListener listener = new ApiAsyncTask.ApiRequestListener() {
		public void onSuccess(int action, JSONObject jsonObject) {
			heard.append("ok ").append(action).append(' ').append(jsonObject);
		}

		public void onError(int action, String erroeString) {
			heard.append("error ").append(action).append(' ').append(erroeString);
		}
	};

	/** A task that sends nothing (neither GET nor POST), for its reply handling alone. */
	private ApiAsyncTask task(int action) {
		return new ApiAsyncTask(listener, action, "", 2);
	}

	private String post(int action, String reply) throws Exception {
		// Cleared for each call, so the result holds only what that reply caused.
		heard.setLength(0);
		Method read = ApiAsyncTask.class.getDeclaredMethod("getStringFromInputStream", java.io.InputStream.class);
		read.setAccessible(true);
		read.invoke(task(action), new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)));
		return heard.toString();
	}

	private String get(int action, String reply) {
		heard.setLength(0);
		task(action).JSONjsonarray(reply);
		return heard.toString();
	}

	@Test
	public void postRepliesHandOnTheMsgObjectOrTheWholeObjectAndLoseTheBom() throws Exception {
		// The reply starts with a BOM, and login must still get just the msg object, as
		// onSuccess(2, {"uid":"7"}).
		assertEquals("ok 2 {\"uid\":\"7\"}", post(HomeAPI.ACTION_POST_LOGIN, "\ufeff{\"errcode\":0,\"msg\":{\"uid\":\"7\"}}"));
		// These three POST actions get the whole reply object and not msg.
		for (int action : new int[] { HomeAPI.ACTION_POST_REGISTER, HomeAPI.ACTION_POST_ROOMUSERRE,
				HomeAPI.ACTION_POST_PAY }) {
			assertEquals("ok " + action + " {\"errcode\":0,\"msg\":\"5\"}",
					post(action, "{\"errcode\":0,\"msg\":\"5\"}"));
		}
		// With errcode 1, msg goes to onError as the message, here for action 9.
		assertEquals("error 9 原密码错误", post(HomeAPI.ACTION_POST_MODIFYPWD, "{\"errcode\":1,\"msg\":\"原密码错误\"}"));
	}

	@Test
	public void getRepliesHandOnTheMsgObjectOrTheWholePlaceList() {
		// The place list arrives whole, with msg as an array. The room-user reply gives only its
		// msg object. errcode 2 is an error.
		assertEquals("ok 3 {\"errcode\":0,\"msg\":[{\"name\":\"翠竹园\"}]}",
				get(HomeAPI.ACTION_GET_PLACE, "{\"errcode\":0,\"msg\":[{\"name\":\"翠竹园\"}]}"));
		assertEquals("ok 5 {\"name\":\"张**\"}", get(HomeAPI.ACTION_GET_ROOMUSER, "{\"errcode\":0,\"msg\":{\"name\":\"张**\"}}"));
		assertEquals("error 3 未知的城市", get(HomeAPI.ACTION_GET_PLACE, "{\"errcode\":2,\"msg\":\"未知的城市\"}"));
	}

	@Test
	public void aServerThatCannotBeReachedIsAnErrorForGetAndPost() throws Exception {
		int closed;
		// Port 0 gives a free port. Once the socket is closed, nothing listens there, so the
		// requests below fail to connect.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		String news = HomeAPI.API_URLS[HomeAPI.ACTION_GET_NEWS], login = HomeAPI.API_URLS[HomeAPI.ACTION_POST_LOGIN];
		// API_URLS is a static array, so the finally block puts back both URLs for other tests.
		HomeAPI.API_URLS[HomeAPI.ACTION_GET_NEWS] = HomeAPI.API_URLS[HomeAPI.ACTION_POST_LOGIN] = "http://127.0.0.1:" + closed + "/";
		try {
			task(HomeAPI.ACTION_GET_NEWS).doGet();
			task(HomeAPI.ACTION_POST_LOGIN).doPost();
			// Both errors are in heard in call order once doGet and doPost have returned.
			assertEquals("error 8 网络请求失败error 2 网络请求失败", heard.toString());
		} finally {
			HomeAPI.API_URLS[HomeAPI.ACTION_GET_NEWS] = news;
			HomeAPI.API_URLS[HomeAPI.ACTION_POST_LOGIN] = login;
		}
	}
}
