/*
 * Maps each request action to a URL and builds that action's parameter string. Each public method
 * joins a form-style "key=value&..." string, encoding some values with encode. It then constructs
 * an ApiAsyncTask with an action constant and method flag 0 (GET) or 1 (POST). The task starts
 * itself, so callers only pass a listener and receive results through it. The action constants are
 * indexes into API_URLS, so their values and the array order must stay in step.
 */
package com.hm.thepanda.net;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HomeAPI {

    /**
     * The host can be overridden with the "homeapi.host" system property. Every URL below is this
     * prefix plus a path, so the prefix needs a trailing "/".
     */
    public static final String API_HOST_JAVA = System.getProperty("homeapi.host", "http://api.homeapp.example/"); // JAVA
    /**
     * Each action value n selects API_URLS[n].
     */
    public static final int ACTION_GET_SPLASH = 0;//首页
    public static final int ACTION_POST_REGISTER = 1;//注册
    public static final int ACTION_POST_LOGIN = 2;//登录
    public static final int ACTION_GET_PLACE = 3;//物业、小区获取
    public static final int ACTION_GET_ROOM = 4;//房间号获取
    public static final int ACTION_GET_ROOMUSER = 5;//房间详细信息
    public static final int ACTION_POST_ROOMUSERRE = 6;//房间详细信息进入
    public static final int ACTION_POST_ROOMPAYDETAILS = 7;//房间缴费记录
    public static final int ACTION_GET_NEWS = 8;//新闻
    public static final int ACTION_POST_MODIFYPWD = 9;//修改密码
    public static final int ACTION_POST_PAY = 10;//物业缴费
    public static final int ACTION_POST_UPDATEUSERINFO = 11;//修改个人信息
    public static final int ACTION_GET_PAYTYPE = 12;//话费类型查询
    public static final int ACTION_POST_PAYPRICE = 13;//话费类型查询--通用
    public static final int ACTION_POST_PAYPHONE = 14;//手机话费充值
    
    /**
     * Entries 0 to 14 match the constants above; entries from index 15 on have no constant here.
     * Inserting a path in the middle shifts every later action onto the wrong URL.
     */
    public static final String[] API_URLS = new String[] {
            API_HOST_JAVA,
            API_HOST_JAVA + "user/register",
            API_HOST_JAVA + "user/login",
            API_HOST_JAVA + "sq/get_place?",
            API_HOST_JAVA + "get_Floor_detail?",
            API_HOST_JAVA + "get_ROOM_detail?",
            API_HOST_JAVA + "get_ROOM_detail/check_owner?",
            API_HOST_JAVA + "trade/get_eseate?",
            API_HOST_JAVA + "gonggao?news_id=10",
            API_HOST_JAVA + "user/editPasswd",
            API_HOST_JAVA + "trade/get_pay",
            API_HOST_JAVA + "user/updateUserInfo",
            API_HOST_JAVA + "mobileofpay/getpaytype",
            API_HOST_JAVA + "mobileofpay/telquery",
            API_HOST_JAVA + "mobileofpay/recharge",
            API_HOST_JAVA + "user/addUserShippingAddress",
            API_HOST_JAVA + "user/delUserShippingAddress",
            API_HOST_JAVA + "user/editUserShippingAddress",
            API_HOST_JAVA + "user/getUserShippingAddress"};
    
    /** A value the user typed, made safe for a query string or a form body; null goes as "null". */
    private static String encode(String value) {
        try {
            // String.valueOf turns null into "null" before encoding. Spaces become "+" and
            // non-ASCII text becomes UTF-8 percent escapes, so "a b" becomes "a+b".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            return value;
        }
    }

    /* 
    /////////////////////////////////////////////
    ////////////////// 注册api //////////////////
    /////////////////////////////////////////////
    */
    public static void Register(ApiAsyncTask.ApiRequestListener handler, String UserName, String PWD, String RePWD,String Phone) {
        // All four values are encoded, so a "&" or "=" inside one cannot split the body into extra
        // fields.
        String params = "username=" + encode(UserName) + "&passwd=" + encode(PWD) + "&repasswd=" + encode(RePWD) + "&mobile=" + encode(Phone);
        new ApiAsyncTask(handler, ACTION_POST_REGISTER, params, 1); //注册
    }

    public static void Login(ApiAsyncTask.ApiRequestListener handler, String UserName, String PWD) {
        String params = "username=" + encode(UserName) + "&passwd=" + encode(PWD);
        new ApiAsyncTask(handler, ACTION_POST_LOGIN, params, 1); //登录
    }
    
    /* 
    /////////////////////////////////////////////
    ////////////////// 物业缴费 //////////////////
    /////////////////////////////////////////////
    */

    //物业
    public static void GetXiaoQu(ApiAsyncTask.ApiRequestListener handler, String Lat, String Lnt, String City, int page) {
        // Lat, Lnt and page are joined unencoded; only the city is encoded. The string is appended
        // after "get_place?".
        String params = "lat=" + Lat + "&lnt=" + Lnt + "&city=" + encode(City) + "&page=" + page;
        new ApiAsyncTask(handler, ACTION_GET_PLACE, params, 0);
    }

    public static void GetRoom(ApiAsyncTask.ApiRequestListener handler, String City, String Name) {
        String params = "city=" + encode(City) + "&name=" + encode(Name);
        new ApiAsyncTask(handler, ACTION_GET_ROOM, params, 0);
    }

    //得到房间的号和ID
    public static void GetRoomUser(ApiAsyncTask.ApiRequestListener handler, String RoomID) {
        // ROOM_ID is sent as given, without encoding.
        String params = "ROOM_ID=" + RoomID;
        new ApiAsyncTask(handler, ACTION_GET_ROOMUSER, params, 0);
    }
    
    //房间详细信息
    public static void GetRoomUserRE(ApiAsyncTask.ApiRequestListener handler, String RoomID,   String ROOM) {
        // Sent as POST, so these fields travel in the body and the "?" in the stored URL is left
        // as it is.
        String params = "ROOM_ID=" + RoomID + "&name=" + encode(ROOM);
        new ApiAsyncTask(handler, ACTION_POST_ROOMUSERRE, params, 1);
    }
 
    public static void GetRoomPayDetails(ApiAsyncTask.ApiRequestListener handler, String RoomID) {
        String params = "ROOM_ID=" + RoomID;
        Log.e("Info===", params);
        new ApiAsyncTask(handler, ACTION_POST_ROOMPAYDETAILS, params, 1);
    }
 
    public static void GetNews(ApiAsyncTask.ApiRequestListener handler) {
        // With empty parameters, the GET request uses the stored URL, including its own fixed
        // query.
        String params = "";
        new ApiAsyncTask(handler, ACTION_GET_NEWS, params, 0);
    }
 
    public static void ModifyPwd(ApiAsyncTask.ApiRequestListener handler, String uid, String oldPasswd, String newPasswd) {
        // uid is sent raw, while both passwords are encoded.
        String params = "uid=" + uid + "&oldPasswd=" + encode(oldPasswd) + "&newPasswd=" + encode(newPasswd);
        new ApiAsyncTask(handler, ACTION_POST_MODIFYPWD, params, 1);
    }
 
    public static void PayWuye(ApiAsyncTask.ApiRequestListener handler, String userkey, String RoomId, String months) {
        // All three values are joined unencoded. ACTION_POST_PAY replies reach the listener whole,
        // not just "msg".
        String params = "userkey=" + userkey + "&RoomId=" + RoomId+ "&months=" + months;
        Log.e("Info===", params);
        new ApiAsyncTask(handler, ACTION_POST_PAY, params, 1);
    }
    
    public static void UpdateUserInfo(ApiAsyncTask.ApiRequestListener handler, String uid, String nick_name, String sex,String mobile,String area,String postcode,byte[] header_logo) {
        String params = "uid=41";
        Log.e("Info===", params);
        new ApiAsyncTask(handler, ACTION_POST_UPDATEUSERINFO, params, 1);
    }
    
    public static void GetUserInfo(ApiAsyncTask.ApiRequestListener handler, String uid) {
        String params = "uid=" + uid;
        Log.e("Info===", params);
        new ApiAsyncTask(handler, ACTION_POST_UPDATEUSERINFO, params, 1);
    }
    
    
    public static void GetPayType(ApiAsyncTask.ApiRequestListener handler, String uid,String phoneno,String cardnum) {
        String params = "";
        Log.e("Info===", params);
        new ApiAsyncTask(handler, ACTION_GET_PAYTYPE, params, 0);
    }

    public static void GetPayPrice(ApiAsyncTask.ApiRequestListener handler, String phoneno,String cardnum) {
        // The body begins with "&" before phoneno, and neither value is encoded.
        String params = "&phoneno=" + phoneno + "&cardnum=" + cardnum ;
        Log.e("Info===", params);
        new ApiAsyncTask(handler, ACTION_POST_PAYPRICE, params, 1);
    }
    
    public static void PayPhone(ApiAsyncTask.ApiRequestListener handler, String phoneno,String cardnum) {
        // Builds the same body as GetPayPrice; only the action, and so the URL, differs.
        String params = "&phoneno=" + phoneno + "&cardnum=" + cardnum ;
        Log.e("Info===", params);
        new ApiAsyncTask(handler, ACTION_POST_PAYPHONE, params, 1);
    }
}
