/*
 * Shared constants for the screens: broadcast action names, bundled HTML pages under the app's
 * assets, contact query columns and a mobile-number check. FIND_PWD and TOTAL_FLOW are mutable
 * statics, so code elsewhere can replace them at run time.
 */
package com.lzy.minicallweb;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.regex.Pattern;

public class Const {
    /** 广播: 显示拨号按钮 */
    public static final String B_SHOW_CALL_BUTTON = "show_call_layout";
    /** 广播: 隐藏拨号按钮(与网页的showBottomBar相同) */
    public static final String B_HIDE_CALL_BUTTON = "hide_call_layout";
    /** 广播: 隐藏底部栏(与网页的hideBottomBar相同) */
    public static final String B_HIDE_BOTTOM = "hide_bottom_layout";
    /** 广播: 联系人选择呼叫方式 */
    public static final String B_CALL_SELECT_DIALOG = "call_select_dialog";
    /** 广播: 通话记录呼叫 */
    public static final String B_CALLLOG_CALL = "calllog_call";

    /** 页面地址 */
    public static final String WELCOME = "file:///android_asset/welcome.html";
    public static final String MAIN = "file:///android_asset/main.html";
    public static final String MEMBER = "file:///android_asset/member.html";
    public static final String CALL = "file:///android_asset/call.html";
    public static final String CHOOSE = "file:///android_asset/choose.html";
    public static final String NEWS = "file:///android_asset/news.html";
    public static final String ABOUT = "file:///android_asset/about.html";
    public static final String SETTING = "file:///android_asset/setting.html";
    public static final String SETTING_PHONE = "file:///android_asset/setting_phone.html";
    public static final String CALL_WAITING = "file:///android_asset/call_waiting.html";
    public static final String CALL_SUCCESS = "file:///android_asset/call_success.html";
    public static final String CALL_BACK_WAITING = "file:///android_asset/call_back_waiting.html";
    public static final String INDEX = "file:///android_asset/index.html";
    /** 找回密码页面(服务器) */
    public static String FIND_PWD = "http://203.0.113.52:8006/findpwd.html";

    /** 开关状态"开" */
    public static final String SP_YES = "y";

    /** 通讯录查询列: 1 姓名, 2 号码 */
    public static final String[] PHONES_PROJECTION = new String[] { Phone.CONTACT_ID,
            Phone.DISPLAY_NAME, Phone.NUMBER };

    /** 头像上传图片目录(外部存储下) */
    public static final String mImgUploadPath = "mimicall/upLoad";

    /** 累计获得的流量 */
    public static String TOTAL_FLOW = "0MB";

    /** 是否为手机号码 */
    public static boolean isMobile(String mobile) {
        // Accepts exactly eleven digits that start with 1 followed by a digit from 3 to 9, with no
        // spaces or "+" prefix. For example, "13000000000" matches, while "12000000000" and
        // "+8613000000000" do not. A null argument throws.
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }
}
