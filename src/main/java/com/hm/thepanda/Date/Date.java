/*
 * Holds three static, shared lists of string maps for address, order and user-info records, living
 * as long as the class.
 */
package com.hm.thepanda.Date;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Date {
    
    // 地址列表
    public static List<HashMap<String, String>> mAddressList = new ArrayList<HashMap<String, String>>();
    
    // 订单表
    public static List<HashMap<String, String>> mOrderList = new ArrayList<HashMap<String,String>>();
    
    // 用户信息
    public static List<HashMap<String, String>> mUserInfoList = new ArrayList<HashMap<String,String>>();
}
