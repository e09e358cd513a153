/*
 * Exposes static entry points that check connectivity (FDNetUtil.isConn) and the login flag on
 * BaseApplication, then start a request in HttpRequestImpl, toggle settings stored on the
 * application, or post a message to a UI Handler. Two styles coexist. Listener-style methods pass
 * the caller's OnDataArrivedListener straight to HttpRequestImpl; when a check fails they show a
 * toast, may open LoginNewActivity, and never call the listener. Handler-style methods report
 * everything as Handler messages: a "msg" string in the Bundle and a `what` code from BaseActivity
 * or HttpClient. Several of them post a LOADING_DIALOG message first and the result message later,
 * so the Handler must accept that order.
 */
package com.lzy.minicallweb.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.kwapp.net.fastdevelop.utils.FDNetUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.BaseApplication;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.ui.BaseActivity;
import com.lzy.minicallweb.ui.LoginNewActivity;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.bean.Result;
import com.dalneLix.http.HttpClient;
import com.dalneLix.http.OnDataArrivedListener;
import com.dalneLix.http.ResultHandler;
import com.dalneLix.http.impl.HttpRequestImpl;

import org.json.JSONException;

/**
 * js交互控制
 *
 */
public class JSControlImpl {

    //新闻列表
    public static void getNewsList(BaseApplication application, String page,OnDataArrivedListener<CommonResult> dataArrivedListener){
        // One combined check, so a user who is online but not logged in also gets the "connect to
        // network" toast. In either failing case the listener is never called.
        if (FDNetUtil.isConn(application) && application.isLogin()){
            // `page` is passed through unchanged. Parsing and paging are left to HttpRequestImpl
            // and the listener.
            HttpRequestImpl.getNewsList(page, dataArrivedListener);
        }else{
           FDToastUtil.show(application, "请先连接网络！");
        }

    }

    // 全部在线充值方式列表
    public static void onLinePayList(BaseApplication application,OnDataArrivedListener<CommonResult> dataArrivedListener){
        // Uses the three-way gate repeated by most listener-style methods below: offline shows a
        // toast; not logged in shows a toast and opens the login screen; otherwise the request is
        // sent. Offline is tested first, so an offline user who is also logged out only sees the
        // network toast.
        if (!FDNetUtil.isConn(application)) {
            FDToastUtil.show(application, "当前无网络！");
        } else if (!application.isLogin()){
            FDToastUtil.show(application, "请先登录账户");
            // The activity is started from the application context rather than an Activity.
            Intent intent = new Intent(application,LoginNewActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context, or it throws. EXCLUDE_FROM_RECENTS keeps this login screen out
            // of the recent-apps list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            application.startActivity(intent);
        }else if (FDNetUtil.isConn(application) && application.isLogin()){
            HttpRequestImpl.onLinePayList(dataArrivedListener);
        }

    }

    //获取订单号
    public static void getThirdPayVoiceNO(BaseApplication application,String voicePayC_Id,String type,String tradeType,OnDataArrivedListener<CommonResult> dataArrivedListener){
        // Same gate as onLinePayList. The three string ids are forwarded in the same order to
        // HttpRequestImpl.getThirdPayVoiceNO.
        if (!FDNetUtil.isConn(application)) {
            FDToastUtil.show(application, "当前无网络！");
        } else if (!application.isLogin()){
            FDToastUtil.show(application, "请先登录账户");
            Intent intent = new Intent(application,LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            application.startActivity(intent);
        }else if (FDNetUtil.isConn(application) && application.isLogin()){
            HttpRequestImpl.getThirdPayVoiceNO(voicePayC_Id,type,tradeType,dataArrivedListener);
        }
    }

    //注册获取验证码
    public static void getRegisterCode(String phoneNum, BaseApplication app, OnDataArrivedListener<CommonResult> dataArrivedListener){
        // Registration happens before an account exists, so only connectivity is checked, not the
        // login flag.
        if (FDNetUtil.isConn(app)) {
            HttpRequestImpl.getCheckCode(phoneNum, dataArrivedListener);
        } else {
            FDToastUtil.show(app, "请先连接网络！");
        }
    }

    //注册账户
    public static void register(BaseApplication app,String phoneNum, String code, String referee, String pass,OnDataArrivedListener<CommonResult> dataArrivedListener) {
        if (FDNetUtil.isConn(app)) {
            // Arguments are reordered relative to this method's signature: the application comes
            // first here, but HttpRequestImpl.register takes the phone number first.
            HttpRequestImpl.register(phoneNum, code, referee,pass,dataArrivedListener);
        } else {
            FDToastUtil.show(app, "请先连接网络！");
        }
    }

    //登录
    public static void loginForNewVersion(BaseApplication app,String phoneNum, String pass,OnDataArrivedListener<CommonResult> dataArrivedListener) {
        // Network-only gate, because this is the call that establishes login. Credentials are sent
        // as given; no empty-string check is done here.
        if (FDNetUtil.isConn(app)) {
            HttpRequestImpl.signIn(phoneNum, pass, dataArrivedListener);
        } else {
            FDToastUtil.show(app, "请先连接网络！");
        }
    }

    //find_pwd_code修改密码验证码
    public static void updatePwdCode(BaseApplication app,String phoneNum,OnDataArrivedListener<CommonResult> dataArrivedListener) {
        // Password-recovery calls are also reachable while logged out, so they check only the
        // network.
        if (FDNetUtil.isConn(app)) {
            HttpRequestImpl.updatePwdCode(phoneNum, dataArrivedListener);
        } else {
            FDToastUtil.show(app, "请先连接网络！");
        }
    }

    //find_pwd找回密码
    public static void updatePwd(BaseApplication app,String phoneNum,String newPwd,String code,OnDataArrivedListener<CommonResult> dataArrivedListener) {
        if (FDNetUtil.isConn(app)) {
            // Note the argument order: phone, new password, code. This differs from the order the
            // fields are usually entered.
            HttpRequestImpl.updatePwd(phoneNum, newPwd,code,dataArrivedListener);
        } else {
            FDToastUtil.show(app, "请先连接网络！");
        }
    }

    //语音充值
    public static void voiceCharge(BaseApplication app,String cardNum,String cardPass,OnDataArrivedListener<CommonResult> dataArrivedListener) {
        // Same offline / logged-out / send gate as the payment methods above. The card number and
        // card password go to HttpRequestImpl.voiceCharge unvalidated.
        if (!FDNetUtil.isConn(app)) {
            FDToastUtil.show(app, "当前无网络！");
        } else if (!app.isLogin()){
            FDToastUtil.show(app, "请先登录账户");
            Intent intent = new Intent(app,LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            app.startActivity(intent);
        }else if (FDNetUtil.isConn(app) && app.isLogin()) {
            HttpRequestImpl.voiceCharge(cardNum,cardPass, dataArrivedListener);
        }
    }

    //获取余额
    public static void getUsage(BaseApplication app,OnDataArrivedListener<CommonResult> dataArrivedListener) {
        // Combined check like getNewsList. When the user is online but logged out, this still logs
        // and toasts "no network".
        if (FDNetUtil.isConn(app) && app.isLogin()) {
            HttpRequestImpl.getUsage(dataArrivedListener);
        } else {
            Log.e("test","getUsage 当前无网络！");
            FDToastUtil.show(app,"当前无网络！");
        }
    }

    //获取个人特色值
    public static void getPersonalFigures(BaseApplication app,OnDataArrivedListener<CommonResult> dataArrivedListener){
        // The failure branch only logs: no toast, no login redirect, and the listener is not
        // called. A caller waiting on the listener will wait forever in that case.
        if (FDNetUtil.isConn(app) && app.isLogin()) {
            HttpRequestImpl.personalFigures(dataArrivedListener);
        } else {
            Log.e("test","getPersonalFigures 当前无网络！");
        }
    }

    //获取个人信息
    public static void getPersonalInfo(BaseApplication app,OnDataArrivedListener<CommonResult> dataArrivedListener){
        // Same three-way gate as the payment methods. In addition, the offline case is written to
        // the log under tag "test".
        if (!FDNetUtil.isConn(app)) {
            Log.e("test","getPersonalInfo 当前无网络！");
            FDToastUtil.show(app, "当前无网络！");
        } else if (!app.isLogin()){
            FDToastUtil.show(app, "请先登录账户");
            Intent intent = new Intent(app,LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            app.startActivity(intent);
        }else if (FDNetUtil.isConn(app) && app.isLogin()) {
            HttpRequestImpl.getPersonalInfo(dataArrivedListener);
        }
    }
    //设置个人信息
    public static void setPersonalInfo(String nickName, String sex, String sign,String birthday,String headurl,BaseApplication app, OnDataArrivedListener<CommonResult> dataArrivedListener){
        if (!FDNetUtil.isConn(app)) {
            FDToastUtil.show(app, "当前无网络！");
        } else if (!app.isLogin()){
            FDToastUtil.show(app, "请先登录账户");
            Intent intent = new Intent(app,LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            app.startActivity(intent);
        }else if (FDNetUtil.isConn(app) && app.isLogin()) {
            // Only five profile fields come from the caller. The three trailing parameters of
            // HttpRequestImpl.setPersonalInfo are always sent as empty strings, whatever was
            // stored before.
            HttpRequestImpl.setPersonalInfo(nickName, sex, sign, birthday, headurl,"","","",dataArrivedListener);
        }
    }
    //获取消息
    public static void getMessageList(String page,BaseApplication app,OnDataArrivedListener<CommonResult> dataArrivedListener) {

        // Same three-way gate. `page` is forwarded as a string without parsing.
        if (!FDNetUtil.isConn(app)) {
            FDToastUtil.show(app, "当前无网络！");
        } else if (!app.isLogin()){
            FDToastUtil.show(app, "请先登录账户");
            Intent intent = new Intent(app,LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            app.startActivity(intent);
        }else if (FDNetUtil.isConn(app) && app.isLogin()) {
            HttpRequestImpl.getMessageList(page, dataArrivedListener);
        }

    }

    //获取消息详情
    public static void getOneNews(String id,BaseApplication app,OnDataArrivedListener<CommonResult> dataArrivedListener) {

        // Same three-way gate, used for a single message fetched by its `id`.
        if (!FDNetUtil.isConn(app)) {
            FDToastUtil.show(app, "当前无网络！");
        } else if (!app.isLogin()){
            FDToastUtil.show(app, "请先登录账户");
            Intent intent = new Intent(app,LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            app.startActivity(intent);
        }else if (FDNetUtil.isConn(app) && app.isLogin()) {
            HttpRequestImpl.getOneNews(id, dataArrivedListener);
        }

    }
    //获取sip账号
    public static void getSipAccount(BaseApplication app,OnDataArrivedListener<CommonResult> dataArrivedListener) {
        // Only connectivity is checked, so this runs even when the login flag is false.
        if (FDNetUtil.isConn(app)) {
            HttpRequestImpl.getSipAccountForNewVersion(dataArrivedListener);
        }else{
            FDToastUtil.show(app,"请先连接网络！");
        }
    }

    //回拨
    public static void backCall(BaseApplication application,String phoneNum,OnDataArrivedListener<CommonResult> dataArrivedListener){
        if (!FDNetUtil.isConn(application)){
            FDToastUtil.show(application,"当前无网络！");
        }else if (!application.isLogin()){
            FDToastUtil.show(application,"请先登录账户");
            Intent intent = new Intent(application,LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            application.startActivity(intent);
        }else{
            // With the hide-number setting on (set through setSharePreferences case 11), a "9" is
            // prefixed. For example, "13800000000" is sent as "913800000000". Only the number sent
            // to the server changes.
            if (application.isHideNumber()){
                HttpRequestImpl.backCall("9"+phoneNum,dataArrivedListener);
            }else{
                HttpRequestImpl.backCall(phoneNum,dataArrivedListener);
            }
        }

    }

    //流量充值
    public static void payFlow(BaseApplication application,String phone,String number,OnDataArrivedListener<CommonResult> dataArrivedListener) {
        if (!FDNetUtil.isConn(application)) {
            FDToastUtil.show(application, "当前无网络！");
        }else if (!application.isLogin()){
            FDToastUtil.show(application, "请先登录账户");
            Intent intent = new Intent(application,LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            application.startActivity(intent);
        }else if (FDNetUtil.isConn(application) && application.isLogin()) {
            // The first argument is the constant com.dalneLix.Const.mobile, not a caller value.
            // Only the target phone and amount vary per call.
            HttpRequestImpl.dataCharge(com.dalneLix.Const.mobile,phone, number, dataArrivedListener);
        }
    }

    //流量兑换
    public static void exchFlow(BaseApplication application,String phone,OnDataArrivedListener<CommonResult> dataArrivedListener){
        if (!FDNetUtil.isConn(application)) {
            FDToastUtil.show(application, "当前无网络！");
        }else if (!application.isLogin()){
            FDToastUtil.show(application, "请先登录账户");
            Intent intent = new Intent(application,LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            application.startActivity(intent);
        }else if (FDNetUtil.isConn(application) && application.isLogin()) {
               // Same gate as payFlow. Only the phone string is sent.
               HttpRequestImpl.exchFlow(phone, dataArrivedListener);
        }
    }

    // 流量分享
    public static void dataShare(BaseApplication application,String sharephone,String dataNumber,OnDataArrivedListener<CommonResult> dataArrivedListener){
        if (!FDNetUtil.isConn(application)) {
            FDToastUtil.show(application, "当前无网络！");
        }else if (!application.isLogin()){
            FDToastUtil.show(application, "请先登录账户");
            Intent intent = new Intent(application,LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            application.startActivity(intent);
        }else if (FDNetUtil.isConn(application) && application.isLogin()){
                // `sharephone` and `dataNumber` are forwarded as strings. No format or range check
                // happens here.
                HttpRequestImpl.dataShare(sharephone, dataNumber, dataArrivedListener);
        }
    }

    //可领取流量列表
    public static void drawFlowList(BaseApplication application,OnDataArrivedListener<CommonResult> dataArrivedListener){
        if (!FDNetUtil.isConn(application)) {
            FDToastUtil.show(application, "当前无网络！");
        }else if (!application.isLogin()){
            FDToastUtil.show(application, "请先登录账户");
            Intent intent = new Intent(application,LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            application.startActivity(intent);
        }else if (FDNetUtil.isConn(application) && application.isLogin()) {
            // Takes no parameters beyond the listener. Gated exactly like drawFlow, which uses an
            // entry from this list.
            HttpRequestImpl.dataAvailableList(dataArrivedListener);
        }
    }

    //领取流量
    public static void drawFlow(BaseApplication application,String number,OnDataArrivedListener<CommonResult> dataArrivedListener){
        if (!FDNetUtil.isConn(application)) {
            FDToastUtil.show(application, "当前无网络！");
        }else if (!application.isLogin()){
            FDToastUtil.show(application, "请先登录账户");
            Intent intent = new Intent(application,LoginNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            application.startActivity(intent);
        }else if (FDNetUtil.isConn(application) && application.isLogin()) {
            // `number` is passed straight to HttpRequestImpl.dataDrawFlow.
            HttpRequestImpl.dataDrawFlow(number, dataArrivedListener);
        }
    }

    /**
     * Returns null rather than throwing when BaseApplication.getHttpParams raises JSONException.
     * Callers must handle a null result.
     */
    public static String getHttpParams(BaseApplication application){
        String params = null;
        try {
            params = application.getHttpParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    //键盘回调触发，震动，声音函数
    public static void keyAction(Handler handler, String which,BaseApplication application){

        // Sound and vibration are independent. When both settings are on, the PLAY_TONE message is
        // queued before PLAY_VIBRATE, so the Handler sees them in that order.
        if (application.isVoice()) {
            Message message = handler.obtainMessage();
            Bundle data = new Bundle();
            // `which` must be a decimal integer string such as "5". Any other text makes
            // Integer.valueOf throw NumberFormatException before any message is sent.
            data.putInt("which", Integer.valueOf(which));
            message.setData(data);
            message.what = BaseActivity.PLAY_TONE;
            handler.sendMessage(message);
        }

        // Sent as an empty message: vibration needs no key information.
        if(application.isVibrate()){
            handler.sendEmptyMessage(BaseActivity.PLAY_VIBRATE);
        }
    }

    //设置preference
    public static void setMenuStatus(BaseApplication application,int status) {
        // Only the value 1 turns the menu flag on. 0, 2, -1 and every other value set it to false.
        application.setMenu(1 == status);
    }

    //获取用户信息
    public static String getUserInfo(BaseApplication application){
        String result;
        try {
            // Serialises the application's current user through Utils.getUserInfo. A JSONException
            // yields an empty string, never null, so callers can use the result directly.
            result = Utils.getUserInfo(application.getmUser());
        } catch (JSONException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }


    //外部分享，启动handler
    public static void appShare(Handler handler){
        // Only signals the Handler. The share itself is carried out wherever APP_SHARE is handled.
        handler.sendEmptyMessage(BaseActivity.APP_SHARE);
    }

    //启动logout handler
    public static void logout(Handler handler){
        // Posts LOGOUT_DIALOG so the Handler can show a confirmation. No login state is cleared
        // here.
        handler.sendEmptyMessage(BaseActivity.LOGOUT_DIALOG);
    }

    //设置号码显示、呼叫、声音、震动和扬声器等开关
    public static void setSharePreferences(int which, String value, BaseApplication application){
        // Only an exact match with Const.SP_YES counts as on. A null or any other value stores
        // false, because the constant is the receiver of equals.
        boolean set = Const.SP_YES.equals(value);
        // Codes 11–14 are calling switches and 21–23 are sound/vibration/speaker switches. Any
        // other code, for example 15, is silently ignored and nothing is stored.
        switch (which){
            case 11:
                application.setHideNumber(set);
                break;
            case 12:
                application.setLimitedCall(set);
                break;
            case 13:
                application.setWifiBackCall(set);
                break;
            case 14:
                application.setAutoPickUp(set);
                break;
            case 21:
                application.setVoice(set);
                break;
            case 22:
                application.setVibrate(set);
                break;
            case 23:
                application.setSpeaker(set);
                break;
            default:
                break;
        }
    }

    /**
     * 获取余额入口
     */
    public static void getBalance(final Handler handler, final BaseApplication application) {

        // Handler-style gate: offline posts NO_NETWORK, logged out posts NO_LOGIN, and neither
        // case shows a toast or opens a screen here.
        if (FDNetUtil.isConn(application)) {
            if (application.isLogin()) {
                // The loading message goes out before the request starts, so the "正在查询" indicator
                // appears first and the result message follows it.
                Message message = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putString("msg", "正在查询");
                message.setData(data);
                message.what = BaseActivity.LOADING_DIALOG;
                handler.sendMessage(message);
                HttpRequestImpl.Balance(new ResultHandler() {
                    @Override
                    public void onReturnResult(Result result) {
                        // Balance and balance term are stored only on BALANCE_SUCCESS. They are
                        // written before the message is posted, so the Handler reads the new
                        // values when it receives the success code.
                        if (result.getCode() == HttpClient.BALANCE_SUCCESS) {
                            application.setmBalance(result.getBalance());
                            application.setmBalanceTerm(result.getBalanceTerm());
                        }
                        Message message = handler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putString("msg", result.getMsg());
                        message.setData(data);
                        // `what` is the server result code itself, so one Handler must tell
                        // success and each failure code apart. The "msg" text is sent in every
                        // case.
                        message.what = result.getCode();
                        handler.sendMessage(message);
                    }
                });
            } else {
                handler.sendEmptyMessage(BaseActivity.NO_LOGIN);
            }
        } else {
            handler.sendEmptyMessage(BaseActivity.NO_NETWORK);
        }
    }
    /**
     * 呼叫入口，隐藏号码时在号码前加9
     */
    public static void vivoCall(final Handler handler, final BaseApplication application, final String num, final String name) {
        // Same NO_NETWORK / NO_LOGIN handler gate as getBalance. No loading message is posted
        // before the call request.
        if (FDNetUtil.isConn(application)) {
            if (application.isLogin()) {
                ResultHandler callHandler = new ResultHandler() {
                    @Override
                    public void onReturnResult(Result result) {
                        Message message = handler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putString("msg", result.getMsg());
                        // The callback captures the original `num`, so the Handler receives the
                        // number without the hide-number "9" prefix even when the prefixed form
                        // was dialled.
                        data.putString("name", name);
                        data.putString("num", num);
                        message.setData(data);
                        message.what = result.getCode();
                        handler.sendMessage(message);
                    }
                };
                // Prefixing mirrors backCall. Only the server request sees "9" + num.
                if (application.isHideNumber()) {
                    HttpRequestImpl.VivoCall("9" + num, callHandler);
                } else {
                    HttpRequestImpl.VivoCall(num, callHandler);
                }
            } else {
                handler.sendEmptyMessage(BaseActivity.NO_LOGIN);
            }
        } else {
            handler.sendEmptyMessage(BaseActivity.NO_NETWORK);
        }
    }
    /**
     * 登录入口
     */
    public static void login(final Handler handler, final BaseApplication application, final String account, final String passwd) {

        // The login flag is not checked, because this call sets it. When offline, only NO_NETWORK
        // is posted and no timeout is scheduled.
        if (FDNetUtil.isConn(application)) {
            // Reports CONNECT_ERROR with "连接超时" if no login result arrives in time.
            final Runnable timeoutTask = new Runnable() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString("msg", "连接超时");
                    message.setData(data);
                    message.what = HttpClient.CONNECT_ERROR;
                    handler.sendMessage(message);
                }
            };
            // The timeout is posted on the same Handler as the results, 15000 ms after the request
            // starts. A reply later than that produces both a CONNECT_ERROR message and the real
            // result message.
            handler.postDelayed(timeoutTask, 15000);//15s
            Message message = handler.obtainMessage();
            Bundle dataMsg = new Bundle();
            dataMsg.putString("msg", "正在登录");
            message.setData(dataMsg);
            message.what = BaseActivity.LOADING_DIALOG;
            handler.sendMessage(message);
            // The loading message was sent first. The result callback below always cancels the
            // timeout, on success and on failure.
            HttpRequestImpl.Login(account, passwd, new ResultHandler() {
                @Override
                public void onReturnResult(Result result) {
                    Message message = handler.obtainMessage();
                    Bundle data = new Bundle();
                    // On success the login state, the credentials the user entered, and the cert
                    // and account returned by the server are stored before the message is sent.
                    // Handlers reacting to LOGIN_SUCCESS therefore see a logged-in application.
                    if (result.getCode() == HttpClient.LOGIN_SUCCESS) {
                        application.setAuto(true);
                        application.setLogin(true);
                        application.setmMobile(account);
                        application.setmPassword(passwd);
                        application.setmCert(result.getCert());
                        application.setmAccount(result.getAccount());

                        data.putString("msg", result.getMsg());
                        message.setData(data);
                        message.what = result.getCode();
                        handler.sendMessage(message);
                        // The timeout is removed after sending the result. Both run on the
                        // Handler's thread, so the timeout cannot fire between these two steps if
                        // the callback runs there too.
                        handler.removeCallbacks(timeoutTask);

                    } else {
                        data.putString("msg", result.getMsg());
                        message.setData(data);
                        // Every non-success code is reported as a plain TOAST carrying the server
                        // message, not as the server code. The Handler therefore cannot tell
                        // failure kinds apart.
                        message.what = BaseActivity.TOAST;
                        handler.sendMessage(message);
                        handler.removeCallbacks(timeoutTask);
                    }
                }
            });
        } else {
            handler.sendEmptyMessage(BaseActivity.NO_NETWORK);
        }
    }
    /**
     * 语音充值入口
     */
    public static void charge(final Activity activity, final Handler handler, final BaseApplication application, final String cardNum, final String cardPass) {
        // The tips dialog is inflated and shown before the network and login checks, so it appears
        // even when the method then posts NO_NETWORK or NO_LOGIN.
        LayoutInflater factory = LayoutInflater.from(activity);//提示框
        final View tipsView = factory.inflate(R.layout.dialog_tips, null);
        // No reference to the dialog is kept, so this method cannot dismiss it. Closing it is left
        // to the user or to code inside the dialog_tips layout.
        new AlertDialog.Builder(activity).setView(tipsView).create().show();
        // The gating and messages below match getBalance: LOADING_DIALOG first, then a message
        // whose `what` is the server code.
        if (FDNetUtil.isConn(application)) {
            if (application.isLogin()) {
                Message msg = handler.obtainMessage();
                Bundle md = new Bundle();
                md.putString("msg", "正在为您充值");
                msg.setData(md);
                msg.what = BaseActivity.LOADING_DIALOG;
                handler.sendMessage(msg);
                HttpRequestImpl.charge(cardNum, cardPass, new ResultHandler() {
                    @Override
                    public void onReturnResult(Result result) {
                        Message m = handler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putString("msg", result.getMsg());
                        m.setData(data);
                        m.what = result.getCode();
                        handler.sendMessage(m);
                    }
                });
            } else {
                handler.sendEmptyMessage(BaseActivity.NO_LOGIN);
            }
        } else {
            handler.sendEmptyMessage(BaseActivity.NO_NETWORK);
        }
    }
    /**
     * 外呼入口
     */
    public static void callout(String num, final Handler handler) {
        // Numbers of three characters or fewer are rejected as invalid, for example "110" posts a
        // TOAST; "1234" passes. A null `num` throws NullPointerException. No network or login
        // check is made here.
        if (num.length() <= 3) {
            Message msg = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("msg", "非法手机号");
            msg.setData(data);
            msg.what = BaseActivity.TOAST;
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("msg", num);
            msg.setData(data);
            // The number is forwarded under the "msg" key with what = CALL_OUT. The Handler places
            // the actual call.
            msg.what = HttpClient.CALL_OUT;
            handler.sendMessage(msg);
        }

    }
    /**
     * 获取信息入口
     */
    public static void getInfo(final Handler handler, final BaseApplication application, final String mode, final String title) {
        // Same handler-style gate and 15000 ms timeout as login. Here, however, the timeout is
        // reported as TOAST rather than CONNECT_ERROR, and no loading message is posted.
        if (FDNetUtil.isConn(application)) {
            if (application.isLogin()) {
                final Runnable timeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        Message message = handler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putString("msg", "连接超时");
                        message.setData(data);
                        // A late server reply after this toast still sends its own message,
                        // because cancellation happens only in the callback.
                        message.what = BaseActivity.TOAST;
                        handler.sendMessage(message);
                    }
                };
                handler.postDelayed(timeoutTask, 15000);//15s

                HttpRequestImpl.Infomation(mode, new ResultHandler() {
                    @Override
                    public void onReturnResult(Result result) {
                        Log.v("xx", result.getContent() + "");
                        Message message = handler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putString("title", title);
                        // "content" is added only on INFO_GET_SUCCESS. On any other code the
                        // Bundle holds just "title" and "msg", so handlers must not expect
                        // content.
                        if (result.getCode() == HttpClient.INFO_GET_SUCCESS) {
                            data.putString("content", result.getContent());
                        }
                        data.putString("msg", result.getMsg());
                        message.setData(data);
                        message.what = result.getCode();
                        handler.sendMessage(message);
                        // Cancels the pending timeout after the result message is queued. If the
                        // callback never fires, the timeout toast is the only feedback.
                        handler.removeCallbacks(timeoutTask);
                    }
                });
            } else {
                handler.sendEmptyMessage(BaseActivity.NO_LOGIN);
            }
        } else {
            handler.sendEmptyMessage(BaseActivity.NO_NETWORK);
        }
    }
    /**
     *呼叫挂机入口
     */
    public static void hangup(final Handler handler) {
        // A pure signal. Ending the call is done by whatever handles HANG_UP.
        handler.sendEmptyMessage(HttpClient.HANG_UP);
    }

    /**
     * 修改密码入口
     * @param handler
     * @param application
     * @param pOldPwd  旧密码
     * @param pNewPwd  新密码
     * @param pConfirmNewPwd 确认新密码
     */
    public static void submitChangePwd(final Handler handler, final BaseApplication application, final String pOldPwd, final String pNewPwd, final String pConfirmNewPwd) {
        // Validation runs in a fixed order: all three fields present, then new equals
        // confirmation, then the password rule. The first failure posts a TOAST and returns, so
        // only one validation message is sent per call.
        Log.i("test", "submitChangePwd");
        if (FDNetUtil.isConn(application)) {
            // Utils.isAvailableString decides what counts as empty. All three fields go through
            // this check before any equals call below uses them.
            if (!Utils.isAvailableString(pOldPwd) || !Utils.isAvailableString(pNewPwd) || !Utils.isAvailableString(pConfirmNewPwd)) {
                Message message = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putString("msg", "输入密码不能为空");
                message.setData(data);
                message.what = BaseActivity.TOAST;
                handler.sendMessage(message);
                // This branch both posts a TOAST to the Handler and calls FDToastUtil.show
                // directly, so the empty-field text can appear twice.
                FDToastUtil.show(application, "输入密码不能为空");
                return;
            }
            // This runs only after all three fields passed the availability check.
            if (!pNewPwd.equals(pConfirmNewPwd)) {
                Message message = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putString("msg", "确认密码与新密码不相符");
                message.setData(data);
                message.what = BaseActivity.TOAST;
                handler.sendMessage(message);
                return;
            }
            // Checking the confirmation is equivalent to checking the new password, because the
            // two are equal at this point.
            if (!Utils.isAvailablePassword(pConfirmNewPwd)) {
                Message message = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putString("msg", "新密码不符合规范");
                message.setData(data);
                message.what = BaseActivity.TOAST;
                handler.sendMessage(message);
                return;
            }

            Message message = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("msg", "正在修改");
            message.setData(data);
            message.what = BaseActivity.LOADING_DIALOG;
            handler.sendMessage(message);
            // Note the argument order: the new password first, then the old one. Unlike login, no
            // timeout is scheduled, so a silent network stall leaves the loading state up.
            HttpRequestImpl.changePassword(pNewPwd, pOldPwd, new OnDataArrivedListener<CommonResult>() {

                @Override
                public void onDataArrived(CommonResult result) {
                    // A retCode of 1 counts as success, and any other value is passed on with the
                    // server's message as SERVER_RETURN_ERROR.
                    if (result.getRetCode() == 1) {
                        Message message = handler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putString("msg", "修改成功");
                        message.setData(data);
                        message.what = HttpClient.MODIPASS_SUCCESS;
                        // The stored password is updated before the success message is queued, so
                        // the Handler sees the new value when MODIPASS_SUCCESS arrives.
                        application.setmPassword(pNewPwd);
                        handler.sendMessage(message);
                    } else {
                        Message message = handler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putString("msg", result.getMsg());
                        message.setData(data);
                        message.what = HttpClient.SERVER_RETURN_ERROR;
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // A connection failure ends the 1000 progress state with 9004, which the
                    // handler shows as a toast.
                    Message message = handler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString("msg", "服务器连接失败");
                    message.setData(data);
                    message.what = HttpClient.SERVER_RETURN_ERROR;
                    handler.sendMessage(message);
                }
            });

        } else {
            handler.sendEmptyMessage(BaseActivity.NO_NETWORK);
        }
	}
    public static void addContact(BaseApplication application) {
        // ACTION_INSERT on Contacts.CONTENT_URI opens the system contact editor with an empty new
        // contact. No number is pre-filled.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /**
     * 打开扬声器
     * @param application
     */
    public static void OpenPhoneSpeaker(BaseApplication application) {
        // Delegates entirely to Utils.OpenPhoneSpeaker with the application context.
        Utils.OpenPhoneSpeaker(application);
    }

    /**
     * 打开话筒
     * @param application
     */
    public static void OpenMicrophoneMute(BaseApplication application) {
        // Delegates entirely to Utils.OpenMicrophoneMute.
        Utils.OpenMicrophoneMute(application);
    }

}
