/*
 * Stores login, user, room and first-run values in the private preferences file named by the file
 * constant, with one key per value, and reads them back with fixed defaults. Every setter goes
 * through the single editor created in the constructor and commits each change at once, so a
 * getter called after a setter sees the new value. SetJsonData and getJsonData turn a list of
 * string maps into a JSON array string under a key the caller chooses, and back.
 */
package com.hm.thepanda.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharePreferenceUtil {

	private SharedPreferences sp;
	/**
	 * The editor is created once and shared by all setters, and each setter commits right after
	 * its put; commit writes synchronously.
	 */
	private SharedPreferences.Editor editor;
	private static final String file = "UserFile";

	public SharePreferenceUtil(Context c) {

		sp = c.getSharedPreferences(file, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public String getUserName() {
		// Returns an empty string until setUserName has stored a value; the other string getters
		// here use the same default.
		return sp.getString("UserName", "");
	}

	public void setUserName(String UserName) {
		editor.putString("UserName", UserName);
		editor.commit();
	}
	public String getUserPassword() {
		return sp.getString("UserPassword", "");
	}

	public void setUserPassword(String UserPassword) {
		editor.putString("UserPassword", UserPassword);
		editor.commit();
	}

	public String getUserID() {
		return sp.getString("UserID", "");
	}

	public void setUserID(String UserID) {
		editor.putString("UserID", UserID);
		editor.commit();
	}

	public String getUserKey() {
		return sp.getString("UserKey", "");
	}

	public void setUserKey(String UserKey) {
		editor.putString("UserKey", UserKey);
		editor.commit();
	}
	public int getLoginState(){
		// Returns 0 when no login state has been saved yet.
		return sp.getInt("login", 0);
	}
	public void setLoginState(int state){
		editor.putInt("login", state);
		editor.commit();
	}
	public String getUserCity() {
		return sp.getString("UserCity", "");
	}

	public void setUserCity(String UserCity) {
		editor.putString("UserCity", UserCity);
		editor.commit();
	}
	public String getUserPlace() {
		return sp.getString("UserPlace", "");
	}

	public void setUserPlace(String UserPlace) {
		editor.putString("UserPlace", UserPlace);
		editor.commit();
	}
	public String getUserPhone() {
		return sp.getString("UserPhone", "");
	}

	public void setUserPhone(String UserPhone) {
		editor.putString("UserPhone", UserPhone);
		editor.commit();
	}
	
	public String getRoomKey(){
		return sp.getString("RoomKey", "");
	}

	public void setRoomKey(String RoomKey) {
		editor.putString("RoomKey", RoomKey);
		editor.commit();
	}
	public String getRoomID(){
		return sp.getString("RoomID", "");
	}

	public void setRoomID(String RoomID) {
		editor.putString("RoomID", RoomID);
		editor.commit();
	}
	
	public String getRoomName(){
		return sp.getString("RoomName", "");
	}

	public void setRoomName(String RoomName) {
		editor.putString("RoomName", RoomName);
		editor.commit();
	}
	
	public void setIsFirst(boolean isFirst){
		// putBoolean returns the same editor, so commit can be chained onto it.
		editor.putBoolean("isFirst", isFirst).commit();
	}
	
	public boolean getisFirst(){
		// The default is true, so this reads true until setIsFirst(false) has been committed.
		return sp.getBoolean("isFirst", true);
	}
	
	/**
	 * Each map becomes one JSONObject of its string pairs, and the objects keep the list order;
	 * for example [{id=7}] is stored as [{"id":"7"}], and an empty list is stored as "[]".
	 */
	public void SetJsonData(List<HashMap<String, String>> list, String key) {
		// 首先定义一个JSONArray对象
		JSONArray mJsonArray = new JSONArray();

		// 遍历所有序列化实体集合
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> itemMap = list.get(i);

			Iterator<Map.Entry<String, String>> iterator = itemMap.entrySet()
					.iterator();
			JSONObject object = new JSONObject();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				try {
					// If put throws, this pair is left out and the remaining pairs are still
					// added.
					object.put(entry.getKey(), entry.getValue());
				} catch (JSONException e) {

				}
			}
			// 将每个实体的key-value组成的JSONObject作为数组的一个元素
			mJsonArray.put(object);
		}

		// This replaces any earlier value under the same key, including one of the fixed user keys
		// above if the same string is passed.
		editor.putString(key, mJsonArray.toString());
		editor.commit();
	}

	public List<HashMap<String, String>> getJsonData(String key) {
		List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
		// With no stored value the empty string fails to parse, so control jumps to the catch and
		// an empty list is returned.
		String result = sp.getString(key, "");
		try {
			// 首先转换成 JSONArray 数据，既然是数组，我们需要遍历取出每个对象
			JSONArray array = new JSONArray(result);
			// 这里可以看到再讲 json 数组转成 JSONArray 对象后我们可以调用 length 来获取数组长度
			for (int i = 0; i < array.length(); i++) {
				// 获取每一条数据，是一个 JSONObject
				JSONObject itemObject = array.getJSONObject(i);
				HashMap<String, String> itemMap = new HashMap<String, String>();
				// 遍历获取到key数组，之前存放的时候是以 key-value 的方式来存储的
				JSONArray names = itemObject.names();
				// names() is null for an empty object, so {} becomes an empty map instead of
				// causing a crash.
				if (names != null) {
					for (int j = 0; j < names.length(); j++) {
						String name = names.getString(j);
						String value = itemObject.getString(name);
						itemMap.put(name, value);
					}
				}
				datas.add(itemMap);
			}
			return datas;
		} catch (JSONException e) {

		}
		// If parsing fails partway through, the maps already added are still returned.
		return datas;
	}
}
