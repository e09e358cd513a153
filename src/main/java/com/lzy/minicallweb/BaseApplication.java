/*
 * Process-wide state that activities reach through getApplication(). Mobile, password and the call
 * switches are read from and written to SharedPreferences on every access. The login flags,
 * account, cert, balance, user and the contact and call-log lists live only in fields and reset
 * when the process restarts. getHttpParams combines both kinds into the JSON identity sent with
 * requests.
 */
package com.lzy.minicallweb;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalneLix.http.HttpClient;
import com.lzy.minicallweb.model.CallLogData;
import com.lzy.minicallweb.model.KaguPhones;
import com.lzy.minicallweb.model.UserInfo;
import com.lzy.minicallweb.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态. 号码、密码和各开关保存在SharedPreferences "minicall"中, 重启后仍在;
 * 登录状态只在本进程内有效.
 */
public class BaseApplication extends Application {
    private static final String SP_NAME = "minicall";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_HIDE_NUMBER = "hideNumber";
    private static final String KEY_LIMITED_CALL = "limitedCall";
    private static final String KEY_WIFI_BACK_CALL = "wifiBackCall";
    private static final String KEY_AUTO_PICK_UP = "autoPickUp";
    private static final String KEY_VOICE = "voice";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_SPEAKER = "speaker";

    /**
     * Kept in memory only, so after a restart this is false until a login path sets it again.
     */
    private boolean isLogin;
    private boolean isAuto;
    private boolean isMenu;
    private String mAccount;
    private String mCert;
    private String mBalance;
    private String mBalanceTerm;
    private UserInfo mUser;
    /**
     * Start as empty lists. The setters replace the list reference instead of copying, so callers
     * share the list they pass.
     */
    private List<KaguPhones> mContact = new ArrayList<KaguPhones>();
    private List<CallLogData> mCallLog = new ArrayList<CallLogData>();

    /**
     * Looked up on every call rather than cached; the same name and mode return the same
     * preferences object.
     */
    private SharedPreferences sp() {
        return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit() blocks the calling thread until the write finishes, and its boolean result is
     * ignored.
     */
    private void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    private void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public boolean isMenu() {
        return isMenu;
    }

    public void setMenu(boolean isMenu) {
        this.isMenu = isMenu;
    }

    /**
     * Returns "" rather than null when no mobile has been stored yet.
     */
    public String getmMobile() {
        return sp().getString(KEY_MOBILE, "");
    }

    public void setmMobile(String mobile) {
        putString(KEY_MOBILE, mobile);
    }

    public String getmPassword() {
        return sp().getString(KEY_PASSWORD, "");
    }

    public void setmPassword(String password) {
        putString(KEY_PASSWORD, password);
    }

    /** 运营商类型(Utils.CMCC/TELECOM/UNICOM/UNKNOWN), 由号码判断 */
    public int getmPhoneType() {
        // Recomputed from the stored mobile on each call, so it follows setmMobile at once.
        return Utils.getMobileType(getmMobile());
    }

    public void setmAccount(String account) {
        mAccount = account;
    }

    public void setmCert(String cert) {
        mCert = cert;
    }

    public String getmBalance() {
        return mBalance;
    }

    public void setmBalance(String balance) {
        mBalance = balance;
    }

    public String getmBalanceTerm() {
        return mBalanceTerm;
    }

    public void setmBalanceTerm(String balanceTerm) {
        mBalanceTerm = balanceTerm;
    }

    public UserInfo getmUser() {
        return mUser;
    }

    public void setmUser(UserInfo user) {
        mUser = user;
    }

    public List<KaguPhones> getmContact() {
        return mContact;
    }

    public void setmContact(List<KaguPhones> contact) {
        mContact = contact;
    }

    public List<CallLogData> getmCallLog() {
        return mCallLog;
    }

    public void setmCallLog(List<CallLogData> callLog) {
        mCallLog = callLog;
    }

    /** 请求身份参数(json), 键同VIVOParam */
    public String getHttpParams() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Softid", com.dalneLix.Const.softId);
        json.put("Mobile", getmMobile());
        json.put("Password", getmPassword());
        json.put("Apiurl", HttpClient.BASE_URL);
        json.put("Account", mAccount);
        json.put("Cert", mCert);
        return json.toString();
    }

    public boolean isHideNumber() {
        return sp().getBoolean(KEY_HIDE_NUMBER, false);
    }

    public void setHideNumber(boolean hideNumber) {
        putBoolean(KEY_HIDE_NUMBER, hideNumber);
    }

    public boolean isLimitedCall() {
        return sp().getBoolean(KEY_LIMITED_CALL, false);
    }

    public void setLimitedCall(boolean limitedCall) {
        putBoolean(KEY_LIMITED_CALL, limitedCall);
    }

    public boolean isWifiBackCall() {
        return sp().getBoolean(KEY_WIFI_BACK_CALL, false);
    }

    public void setWifiBackCall(boolean wifiBackCall) {
        putBoolean(KEY_WIFI_BACK_CALL, wifiBackCall);
    }

    public boolean isAutoPickUp() {
        return sp().getBoolean(KEY_AUTO_PICK_UP, false);
    }

    public void setAutoPickUp(boolean autoPickUp) {
        putBoolean(KEY_AUTO_PICK_UP, autoPickUp);
    }

    public boolean isVoice() {
        // Voice is the only switch that defaults to on; every other switch defaults to off.
        return sp().getBoolean(KEY_VOICE, true);
    }

    public void setVoice(boolean voice) {
        putBoolean(KEY_VOICE, voice);
    }

    public boolean isVibrate() {
        return sp().getBoolean(KEY_VIBRATE, false);
    }

    public void setVibrate(boolean vibrate) {
        putBoolean(KEY_VIBRATE, vibrate);
    }

    public boolean isSpeaker() {
        return sp().getBoolean(KEY_SPEAKER, false);
    }

    public void setSpeaker(boolean speaker) {
        putBoolean(KEY_SPEAKER, speaker);
    }
}
