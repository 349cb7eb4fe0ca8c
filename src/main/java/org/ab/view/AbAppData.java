/*
 * Static global switches for debugging and lifecycle monitoring, plus a log start time.
 */
package org.ab.view;

public class AbAppData {

	
	//调试开关
	public static boolean DEBUG = false;
	
	/**
     * activity生命周期监控开关
     */
    public static boolean mMonitorOpened = false;
	/**
     * 用来存储开始打印log的绝对时间
     */
    public static long startLogTimeInMillis = 0;

}
