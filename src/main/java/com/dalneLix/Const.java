/*
 * Holds process-wide mutable state as public static fields (session credentials, device details,
 * server endpoints, proxy and feature switches) plus small helpers for network status, random
 * codes, timestamps and whitespace stripping. Any caller can read or overwrite the fields, so they
 * behave as shared globals with no synchronization. Only iTransitAddress and iCallbackNumberVer
 * survive restarts: saveUserInfo writes them to the "userinfo" preferences and getUserInfo reads
 * them back. getUserInfo should therefore run before other code reads those two fields.
 */
package com.dalneLix;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalneLix.http.HttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class Const {
    /**
     * 版本号
     **/
    public static String version = "1";
    /**
     * 软件id
     **/
    public static String softId = "8050";
    /**
     * 联系人昵称
     **/
    public static String nickName = "";
    /**
     * 联系人头像路径
     **/
    public static String headPath = "";
    /**
     * 用户当前手机号码
     **/
    public static String mobile = null;
    /**
     * 用户密码
     **/
    public static String password = null;
    /**
     * 用户账号
     **/
    public static String account = null;
    /**
     * 生成随机认证码
     **/
    public static String cert = null;
    /**
     * 是否已经登陆
     **/
    public static boolean isLogin = false;
    /**
     * 手机型号
     **/
    public static String iModel = "";
    /**
     * 手机SKD版本
     **/
    public static String iOSSDK = "";
    /**
     * 手机OS版本
     **/
    public static String iOSVersionRelease = "";
    /**
     * 服务器商标
     **/
    public static String iBRAND = "";
    /**
     * 手机平台
     **/
    public static String iPlatform = "Android";
    /**
     * 回拨号码版本号
     **/
    public static int iCallbackNumberVer = 0;
    /**
     * 最佳接入点URL
     **/
    public static String mBestURL = "";
    /**
     * 当前APK名字
     **/
    public static String iAPKName = "mimicall.apk";
    /**
     * 更新URL
     **/
    public static String iServiceUrlUpdate = "http://update.example:8008/";
    /**
     * 中继地址
     **/
    public static String iTransitAddress = "";
    /**
     * 当前接入地址
     **/
    public static String[] TransitUrl = {HttpClient.BASE_URL,
            "http://203.0.113.1:8002/appapi",
            "http://203.0.113.2:8002/appapi",
            "http://203.0.113.3:8002/appapi",
            "http://203.0.113.4:8002/appapi",
            "http://203.0.113.5:8002/appapi",
            "http://203.0.113.6:8008/appapi",
            "http://203.0.113.7:8008/appapi",
            "http://203.0.113.8:80/appapi"};
    /**
     * 当前引导配置
     **/
    public static int g_OpenFlow = 0;
    /**
     * 当前versionCode
     **/
    public static int iVersionCode = 65;
    /**
     * 是否开启VPN
     **/
    public static boolean g_IsOpenVPN = false;
    /**
     * 客服号码
     **/
    public static String serviceTel = "";
    /**
     * 指定通道IP
     **/
    public static String g_ProxyIp = null;
    /**
     * 指定通道Port
     **/
    public static int g_ProxyPort = 8787;
    /**
     * 链接选择器开关
     **/
    public static boolean mLinkSelector = false;
    /**
     * 日志上传
     **/
    public static String g_Uploadlog = "1";

    /**
     * Joins iServiceUrlUpdate and the download path with no separator, so the base must end with
     * "/" as the default does; reassigning the base at runtime changes every later result.
     */
    public static String updatePath() {
        return iServiceUrlUpdate + "phoneapi/download.php";
    }

    /**
     * @return 1代表无可用网络，2代表正在连接，3代表已连接
     */
    public static int isConnNetWork(Context context) {
        // Starts at 1 and is raised only when an active network exists and is available: 3 if
        // connected, 2 if still connecting. An available network that is neither also stays 1.
        int status = 1;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conManager.getActiveNetworkInfo();
        if (network != null){
            if (conManager.getActiveNetworkInfo().isAvailable()){
                // isConnected is tested first because isConnectedOrConnecting is also true for a
                // connected network; swapping the checks would report 2 where 3 is meant.
                if (conManager.getActiveNetworkInfo().isConnected())//判断连接方式
                {
                    status = 3;
                }else{
                    if(conManager.getActiveNetworkInfo().isConnectedOrConnecting()){
                        status = 2;
                    }
                }
            }else{  
                status = 1;  
            }  
        }else{  
            status = 1;  
        }  
        return status;  
    }

    /**
     * Each digit is (int)(Math.random() * 10), which is always 0 to 9, so the result is always
     * exactly four characters and keeps leading zeros, e.g. "0387".
     */
    public static String randomCode() {
        StringBuffer _codeBuffer = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            _codeBuffer.append((int) (Math.random() * 10));
        }
        return _codeBuffer.toString();
    }

    public static String getDate() {
        // A new formatter per call avoids sharing a SimpleDateFormat between threads. Output
        // starts with a space and uses a two-digit year; S is not zero-padded, so 42 ms prints as
        // ".42" and 7 ms as ".7".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" yyMMdd HH:mm:ss.S");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return simpleDateFormat.format(curDate);
    }

    public static void saveUserInfo(Context pContext) {
        // The keys here must match those read in getUserInfo; commit writes synchronously and
        // blocks the calling thread until the data is stored.
        SharedPreferences sp = pContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("transitaddress", iTransitAddress);
        editor.putInt("iCallbackNumberVer", iCallbackNumberVer);
        editor.commit();
    }

    public static void getUserInfo(Context pContext) {
        SharedPreferences sp = pContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // The current field values are the defaults, so a missing key leaves a field unchanged
        // instead of clearing it.
        iTransitAddress = sp.getString("transitaddress", iTransitAddress);
        iCallbackNumberVer = sp.getInt("iCallbackNumberVer", iCallbackNumberVer);
    }

    public static String replaceBlank(String paramString) {
        String str = "";
        // Strips every whitespace character, including tabs, CR and LF, so " 13 8\n" becomes
        // "138"; null input gives "" rather than null.
        if (paramString != null) str = Pattern.compile("\\s*|\t|\r|\n").matcher(paramString).replaceAll("");
        return str;
    }
}
