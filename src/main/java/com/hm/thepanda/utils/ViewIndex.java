/*
 * Byte codes tagging the app's screens: home, nearby, convenience, login, my centre, property and
 * unlock. The values have gaps, so they are not a contiguous range.
 */
package com.hm.thepanda.utils;

public class ViewIndex {
	/**
	 * 首页
	 */
	public final static byte VIEW_HOMEPAGE              = 16;
	/**
	 * 周边菜单
	 */
	public final static byte VIEW_ZHouBian              = 18;
	/**
	 * 便民
	 */
	public final static byte VIEW_Bianmin              = 19;
	/**
	 * 登录
	 */
	public final static byte VIEW_LOGIN            = 20;
	/**
	 * 我的
	 */
	public final static byte VIEW_OWNERCENTER        = 21;
	/**
	 * 物业
	 */
	public final static byte VIEW_wuye        = 32;
	
	/**
	 * 解锁
	 */
	public final static byte VIEW_unlock        = 38;
}
