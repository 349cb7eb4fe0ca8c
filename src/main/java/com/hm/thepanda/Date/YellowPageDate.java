/*
 * Keeps twelve static lists of string maps, one per service category. Each starts empty and is
 * shared by any code that touches the class. Nothing here fills or clears them.
 */
package com.hm.thepanda.Date;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YellowPageDate {
    // 家政
    public static List<HashMap<String, String>> mjiazhengList = new ArrayList<HashMap<String, String>>();
    
    // 保洁
    public static List<HashMap<String, String>> mBaojieList = new ArrayList<HashMap<String, String>>();
    
    // 洗衣
    public static List<HashMap<String, String>> mXiyiList = new ArrayList<HashMap<String,String>>();
    
    // 搬家
    public static List<HashMap<String, String>> mBanjiaList = new ArrayList<HashMap<String,String>>();
    
    // 疏 管 空 家 电 家 房 租
    public static List<HashMap<String, String>> mShuiList = new ArrayList<HashMap<String,String>>();
    /**
     * The comment above labels the eight lists from mShuiList through mZucheList, one character
     * each, in the order they are declared.
     */
    public static List<HashMap<String, String>> mGuandaoList = new ArrayList<HashMap<String,String>>();
    public static List<HashMap<String, String>> mKongtiaoList = new ArrayList<HashMap<String,String>>();
    public static List<HashMap<String, String>> mJiadianList = new ArrayList<HashMap<String,String>>();
    public static List<HashMap<String, String>> mDiannaoList = new ArrayList<HashMap<String,String>>();
    public static List<HashMap<String, String>> mJiajuList = new ArrayList<HashMap<String,String>>();
    public static List<HashMap<String, String>> mFangwuList = new ArrayList<HashMap<String,String>>();
    public static List<HashMap<String, String>> mZucheList = new ArrayList<HashMap<String,String>>();
    
    
}
