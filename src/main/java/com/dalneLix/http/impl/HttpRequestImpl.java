/*
 * Builds signed form parameters for an HTTP API and wraps each server action in a static method
 * that posts through HttpClient and reports back asynchronously. Newer actions start from
 * getParams or getParamsNoAccountNoNum, add action-specific fields, and hand a ResponseHandler
 * that parses a CommonResult for the caller's OnDataArrivedListener. Older actions (Login through
 * submitChangePwd) start from getRequestParams, add an MD5 field, parse a delimited reply with
 * Utils.returnAnalysis and fill the shared static Result for a ResultHandler. Every builder reads
 * the login state held in Const, so Login or signIn must set Const.mobile and Const.password
 * before account-based calls. getSipAccount instead sends a JSON body and answers through an
 * Android Handler.
 */
package com.dalneLix.http.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalneLix.Const;
import com.dalneLix.Utility.InterfaceServer;
import com.dalneLix.Utility.JsonUtil;
import com.dalneLix.Utility.Utils;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.bean.JsonObjectMaker;
import com.dalneLix.bean.NetCallRegisterModel;
import com.dalneLix.bean.Result;
import com.dalneLix.bean.SipAccountModel;
import com.dalneLix.http.HttpClient;
import com.dalneLix.http.OnDataArrivedListener;
import com.dalneLix.http.ResultHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class HttpRequestImpl {
    
    /**
     * One Result instance shared by every legacy callback below; each response overwrites its code
     * and message and passes the same object on. Fields set by an earlier call, such as the
     * account, cert or balance, stay set until a later response replaces them, so a ResultHandler
     * should read what it needs at once.
     */
    static Result r = new Result();
    
    /**
     * Base set for the legacy actions: identity, API marker, platform, stored password and
     * account, with no timestamp or sign. Callers must add TAG_ACTION and TAG_MD5 themselves, and
     * because it reads Const at call time, Const.mobile and Const.password must already hold the
     * current user.
     */
    public static RequestParams getRequestParams() {
        RequestParams rParams = new RequestParams();
        rParams.put(HttpClient.TAG_SOFTID, Const.softId);
        rParams.put(HttpClient.TAG_MOBILE, Const.mobile);
        rParams.put(HttpClient.TAG_API, HttpClient.BASE_URL);
        rParams.put(HttpClient.TAG_PLATFORM, HttpClient.ANDROID);
        rParams.put(HttpClient.TAG_PWD, Const.password);
        rParams.put(HttpClient.TAG_ACCOUNT, Const.account);
        return rParams;
    }
    
    /**
     * Signed parameters for an action without the account field, using the stored Const.mobile as
     * the phone number.
     */
    public static RequestParams getParamsNoAccount(String act) {

        // The time is read once so the TAG_TIME value and the time inside the sign are the same
        // number; reading the clock twice could yield two values the server would not match.
        long time = System.currentTimeMillis();
        RequestParams rParams = new RequestParams();
        rParams.put(HttpClient.TAG_SOFTID, Const.softId);
        rParams.put(HttpClient.TAG_MOBILE, Const.mobile);
        rParams.put(HttpClient.TAG_ACTION, act);
        rParams.put(HttpClient.TAG_VERSION, Const.version);
        rParams.put(HttpClient.TAG_PLATFORM, HttpClient.ANDROID);
        rParams.put(HttpClient.TAG_TIME, time);
        rParams.put(HttpClient.TAG_API_URL, "http://203.0.113.52:8006/api.php");
        
        // The sign covers, in this order, action, token, time, soft id, mobile and version; for
        // action A at time 1000 the hashed text is A + TOKEN + "1000" + softId + mobile + version.
        // The server can only verify it if the same fields are sent unchanged, so any edit to a
        // signed field must be mirrored here.
        String sign = Utils.getMD5ForMiMiCall(act + HttpClient.TOKEN + time + Const.softId+ Const.mobile+ Const.version);
        rParams.put(HttpClient.TAG_SIGN, sign);
        
        return rParams;
        
    }
    
    /**
     * Signed parameters for actions of a logged-in user: the same fields as getParamsNoAccount
     * plus Const.account. The account is sent but is not part of the sign, so the sign string is
     * the same as in the no-account variant for the same action and time.
     */
    public static RequestParams getParams(String act) {

        long time = System.currentTimeMillis();
        RequestParams rParams = new RequestParams();
        rParams.put(HttpClient.TAG_SOFTID, Const.softId);
        rParams.put(HttpClient.TAG_MOBILE, Const.mobile);
        rParams.put(HttpClient.TAG_ACTION, act);
        rParams.put(HttpClient.TAG_VERSION, Const.version);
        rParams.put(HttpClient.TAG_ACCOUNT, Const.account);
        rParams.put(HttpClient.TAG_PLATFORM, HttpClient.ANDROID);
        rParams.put(HttpClient.TAG_TIME, time);
        rParams.put(HttpClient.TAG_API_URL, "http://203.0.113.52:8006/api.php");

        String sign = Utils.getMD5ForMiMiCall(act + HttpClient.TOKEN + time + Const.softId+ Const.mobile + Const.version);
        rParams.put(HttpClient.TAG_SIGN, sign);
        
        System.out.println(Const.mobile + "," + Const.account + "," + act);
        
        return rParams;
        
    }

    
    /**
     * Signed parameters for actions that happen before a number is stored, such as registration,
     * password recovery and login. The caller's number replaces Const.mobile in both the
     * TAG_MOBILE field and the sign, so the two always agree.
     */
    public static RequestParams getParamsNoAccountNoNum(String act, String num) {

        long time = System.currentTimeMillis();
        RequestParams rParams = new RequestParams();
        rParams.put(HttpClient.TAG_SOFTID, Const.softId);
        rParams.put(HttpClient.TAG_MOBILE, num);
        rParams.put(HttpClient.TAG_ACTION, act);
        rParams.put(HttpClient.TAG_VERSION, Const.version);
        rParams.put(HttpClient.TAG_PLATFORM, HttpClient.ANDROID);
        rParams.put(HttpClient.TAG_TIME, time);
        rParams.put(HttpClient.TAG_API_URL, "http://203.0.113.52:8006/api.php");

        String sign = Utils.getMD5ForMiMiCall(act + HttpClient.TOKEN + time + Const.softId+ num+ Const.version);
        rParams.put(HttpClient.TAG_SIGN, sign);
        
        return rParams;
        
    }

    /** 注册时短信验证码 **/
    public static void getCheckCode(String mobile, OnDataArrivedListener<CommonResult> listener) {
        // Posts the registration-code action for the given number; no account or stored mobile is
        // needed.
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        HttpClient.post(getParamsNoAccountNoNum(HttpClient.ACT_REG_CODE, mobile), handler);
    }
    
    /** 注册 **/
    public static void register(String mobile, String checkCode,String recommend, String password, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        RequestParams params = getParamsNoAccountNoNum(HttpClient.ACT_REGISTER, mobile);
        params.put(HttpClient.TAG_CODE, checkCode);
        params.put(HttpClient.TAG_PWD, password);
        
        // The referral field is sent only when it is non-null and non-empty, so an empty string
        // means no referrer rather than an empty value.
        if(recommend != null && recommend.length() > 0){
            params.put(HttpClient.TAG_RECOMMEND, recommend);
        }
        
        params.put(HttpClient.TAG_MODEL, Const.iModel);
        HttpClient.post(params, handler);
    }
    
    
    /** 获取修改密码时短信验证码 **/
    public static void updatePwdCode(String mobile, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        HttpClient.post(getParamsNoAccountNoNum(HttpClient.ACT_FIND_PWD_CODE, mobile), handler);
    }
    
    /** 修改密码 **/
    public static void updatePwd(String mobile, String newPwd, String checkCode, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        // The new password goes under TAG_NEW_PASSWORD, next to the SMS code that the
        // recovery-code action requested.
        RequestParams params = getParamsNoAccountNoNum(HttpClient.ACT_FIND_PWD, mobile);
        params.put(HttpClient.TAG_CODE, checkCode);
        params.put(HttpClient.TAG_NEW_PASSWORD, newPwd);
        HttpClient.post(params, handler);
    }
    
    
    /** 登录 **/
    public static void signIn(String userName, String pwd, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        // Stores the number and password before the request is built and before any answer
        // arrives, and this path never clears them, so later getParams calls use this number even
        // when login fails.
        Const.mobile = userName;
        Const.password = pwd;
        // Built with the explicit user name, so the mobile field and the sign match the number
        // being logged in.
        RequestParams params = getParamsNoAccountNoNum(HttpClient.ACT_LOGIN, userName);
        params.put(HttpClient.TAG_PWD, pwd);
        params.put(HttpClient.TAG_MODEL, Const.iModel);
        HttpClient.post(params, handler);
    }
    
    /** 广告图片**/
    public static void getAdPic(OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        HttpClient.post(getParams(HttpClient.ACT_AD_PIC), handler);
    }
    
    /** 流量卡充值 **/
    public static void dataCharge(String payMobile,String cardNum,String cardPass, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        // Carries the target number and the card credentials on top of the signed base fields.
        RequestParams params = getParams(HttpClient.ACT_DATA_CHARGE);
        params.put(HttpClient.TAG_CARD_MOBILE, payMobile);
        params.put(HttpClient.TAG_CARD_NUM, cardNum);
        params.put(HttpClient.TAG_CARD_PWD, cardPass);
        HttpClient.post(params, handler);
    }
    
    /** 可兑换流量信息 **/
    public static void dataExchangeList(String payMobile, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        RequestParams params = getParams(HttpClient.ACT_DATA_EXCHANGE_LIST);
        params.put(HttpClient.TAG_CARD_MOBILE, payMobile);
        HttpClient.post(params, handler);
    }
    
    /** 兑换流量 **/
    public static void exchFlow(String flowNum, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        RequestParams params = getParams(HttpClient.ACT_EXCHFLOW);
        params.put(HttpClient.TAG_DATA_NUM, flowNum);
        // The payer number always comes from Const.mobile, the logged-in user, not from the
        // caller.
        params.put(HttpClient.TAG_PAY_MOBILE, Const.mobile);
        
        HttpClient.post(params, handler);
    }

    /** 分享流量 **/
    public static void dataShare(String shareMobile,String shareData, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        // Recipient number and amount are passed through as given strings; no checks are made
        // here.
        RequestParams params = getParams(HttpClient.ACT_DATA_SHARE);
        params.put(HttpClient.TAG_SHARE_MOBILE, shareMobile);
        params.put(HttpClient.TAG_SHARE_DATA, shareData);
        HttpClient.post(params, handler);
    }
    
    /** 新闻列表 **/
    public static void getNewsList(String page, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        // The page value is sent as given; this method does no paging of its own.
        RequestParams params = getParams(HttpClient.ACT_NEWS_LIST);
        params.put(HttpClient.TAG_PAGE, page);
        HttpClient.post(params, handler);
    }
    
    /** 获取一条新闻 **/
    public static void getOneNews(String newId, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        RequestParams params = getParams(HttpClient.ACT_ONE_NEWS);
        params.put(HttpClient.TAG_NEWS_ID, newId);
        HttpClient.post(params, handler);
    }
    
    /** 获取用法 **/
    public static void getUsage(OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        HttpClient.post(getParams(HttpClient.ACT_USAGE), handler);
    }
    
    /** 获取官方网站 **/
    public static void getWebsite(OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        HttpClient.post(getParams(HttpClient.ACT_WEBSITE), handler);
    }
    
    /** 获取关于我们 **/
    public static void getAbout(OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        HttpClient.post(getParams(HttpClient.ACT_ABOUT), handler);
    }
    
    /** 获取帮助 **/
    public static void getHelp(OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        HttpClient.post(getParams(HttpClient.ACT_HELP), handler);
    }
    
    /** 回拨电话 **/
    public static void backCall(String callNum, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        // Posts the number to call back; the listener receives the server's CommonResult once the
        // request completes.
        RequestParams params = getParams(HttpClient.ACT_BACK_CALL);
        params.put(HttpClient.TAG_CALL_NUM, callNum);
        HttpClient.post(params, handler);
    }
    
    /** 新版本获取sip账号 **/
    public static void getSipAccountForNewVersion(OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        // Needs only the signed base fields; unlike getSipAccount it goes through HttpClient.post
        // and delivers a CommonResult rather than a Handler message.
        RequestParams params = getParams(HttpClient.ACT_SIP_ACCOUNT);
        HttpClient.post(params, handler);
    }
    
    
    /** 获取留言 **/
    public static void getMessageList(String page, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        RequestParams params = getParams(HttpClient.ACT_MESSAGE_LIST);
        params.put(HttpClient.TAG_PAGE, page);
        HttpClient.post(params, handler);
    }
    
    /** 获取可领取流量码 **/
    public static void dataAvailableList(OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        HttpClient.post(getParams(HttpClient.ACT_DATA_AVAILABLE), handler);
    }
    
    /** 领取流量码 **/
    public static void dataDrawFlow(String drawNum, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        RequestParams params = getParams(HttpClient.ACT_DATA_GET);
        params.put(HttpClient.TAG_DRAWNUM, drawNum);
        HttpClient.post(params, handler);
    }
    
    
    /** 话费充值 **/
    public static void voiceCharge(String cardNum, String pwd, OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        // Sends card number and card password under the same tags that dataCharge uses, but with
        // the voice-charge action.
        RequestParams params = getParams(HttpClient.ACT_VOICE_CHARGE);
        params.put(HttpClient.TAG_CARD_NUM, cardNum);
        params.put(HttpClient.TAG_CARD_PWD, pwd);
        HttpClient.post(params, handler);
    }
    
    /** 获取用户资料**/
    public static void getProfile(OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        HttpClient.post(getParams(HttpClient.ACT_PROFILE), handler);
    }
    
    /** 修改账号登录密码**/
    public static void changePassword(String newPwd, String oldPwd,OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        // The server receives both the old and the new password, so the check of the old one
        // happens on the server side.
        RequestParams params = getParams(HttpClient.ACT_CHANGE_PWD);
        params.put(HttpClient.TAG_OLDPASS, oldPwd);
        params.put(HttpClient.TAG_NEWPASS, newPwd);
        HttpClient.post(params, handler);
    }

    /** 个人中心数据**/
    public static void personalFigures(OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        RequestParams params = getParams(HttpClient.ACT_PERSONAL_FIGURES);
        HttpClient.post(params, handler);
    }
    
   /** 
    * 上传用户个人信息(post方式)
    * @param nickName
    * @param sex
    * @param personalSign 个性签名
    * @param birthday 
    * @param filePath 图片路径
    * @param personalName 个人姓名
    * @param companyName 公司名字
    * @param companyAddress 公司地址
    * @param listener
    */
    public static void setPersonalInfo(String nickName, String sex,String personalSign,String birthday,
            String filePath,String personalName,String companyName,String companyAddress,OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        // Text fields are always sent, even when null; only the image is optional.
        RequestParams params = getParams(HttpClient.ACT_SET_PERSON_INFO);
        params.put(HttpClient.TAG_ALIAS, nickName);
        params.put(HttpClient.TAG_SEX, sex);
        params.put(HttpClient.TAG_PERSONAL_SIGN, personalSign);
        params.put(HttpClient.TAG_BIRTHDAY, birthday);
        params.put("name", personalName);
        params.put("companyname", companyName);
        params.put("address", companyAddress);
        // The image is attached only for a non-null, non-empty path. If the file cannot be opened
        // the exception is printed and the request still goes out without TAG_HEADIMAGE, so the
        // listener learns nothing of the missing image.
        if(filePath != null){
            try {
                if(filePath.length() > 0)
                    params.put(HttpClient.TAG_HEADIMAGE, new File(filePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Uses a separate HttpClient entry point, presumably because this request may carry a file
        // part instead of plain form fields.
        HttpClient.postForSetPersonInfo(params, handler);
    }
    
    
   /** 
    * 获取用户个人信息
    * @param listener
    */
    public static void getPersonalInfo(OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        RequestParams params = getParams(HttpClient.ACT_GET_PERSON_INFO);
        HttpClient.post(params, handler);
    }
    
    /** 第三方支付-获取账号**/
    public static void onLinePayList(OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        RequestParams params = getParams(HttpClient.ACT_ONLINE_PAY);
        HttpClient.post(params, handler);
    }
    
    /** 第三方支付-充值**/
    public static void getThirdPayVoiceNO(String voiceNO,String type,String general,OnDataArrivedListener<CommonResult> listener) {
        ResponseHandler<CommonResult> handler = new ResponseHandler<CommonResult>(CommonResult.class);
        handler.setOnDataArrivedListener(listener);
        // Sends type, the voice payment id and the commodity type as given.
        RequestParams params = getParams(HttpClient.ACT_THIRD_PAY);
        params.put(HttpClient.TAG_TYPE, type);
        params.put(HttpClient.TAG_VOICE_PAYC_ID, voiceNO);
        params.put(HttpClient.TAG_COMMODITY_TYPE, general);
        HttpClient.post(params, handler);
    }
    
    
    /**
     * Legacy login reporting through a ResultHandler. Const.mobile and Const.password are set
     * first because getRequestParams reads them; the check field is the MD5 of number + soft id +
     * password.
     */
    public static void Login(String num, String pass, final ResultHandler rh) {

        Const.mobile = num;
        Const.password = pass;
        RequestParams rParams = getRequestParams();
        rParams.put(HttpClient.TAG_ACTION,HttpClient.LOGIN);
        rParams.put(HttpClient.TAG_MD5, Utils.getMD5(num+Const.softId+pass));
        HttpClient.post(rParams, new AsyncHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // The body is split by Utils.returnAnalysis; field 0 is the status, and on "1"
                // fields 1 and 2 must exist because they are read as account and cert.
                String[] results=Utils.returnAnalysis(result);
                Log.v("login", result);
                if (results[0].equals("1")) {
                    // The account and cert are written both to Const, for later calls such as
                    // Infomation that send the cert, and to the shared Result handed to the
                    // caller.
                    r.setAccount(Const.account=results[1]);
                    r.setCert(Const.cert=results[2]);
                    r.setCode(HttpClient.LOGIN_SUCCESS);
                    r.setMsg("登录成功");
                    rh.onReturnResult(r);
                    Log.v("sss", "sss");
                } else {
                    // On a rejected login the stored credentials are cleared, so later account
                    // calls do not run with a number the server refused; field 1 carries the
                    // server's message.
                    Const.mobile = null;
                    Const.password = null;
                    r.setCode(HttpClient.SERVER_RETURN_ERROR);
                    r.setMsg(results[1]);
                    rh.onReturnResult(r);
                }
                
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                // A network failure also clears the stored credentials, leaving the user logged
                // out.
                Const.mobile = null;
                Const.password = null;
                r.setCode(HttpClient.CONNECT_ERROR);
                r.setMsg("连接失败");
                rh.onReturnResult(r);
            }
        });
        
    }
    
    /**
     * Queries balance for the stored number; the check field is the MD5 of mobile + soft id, with
     * no password inside it.
     */
    public static void Balance(final ResultHandler rh) {
        
        RequestParams rParams = getRequestParams();
        rParams.put(HttpClient.TAG_ACTION, HttpClient.BALANCE);
        rParams.put(HttpClient.TAG_MD5, Utils.getMD5(Const.mobile+Const.softId));
        HttpClient.post(rParams, new AsyncHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String body = new String(responseBody);
                String[] results=Utils.returnAnalysis(body);
                // Status "1" means fields 1 and 2 hold the balance and its term; any other status
                // puts field 1 into the message.
                if (results[0].equals("1")) {
                    r.setCode(HttpClient.BALANCE_SUCCESS);
                    r.setBalance(results[1]);
                    r.setBalanceTerm(results[2]);
                    r.setMsg("查询成功");
                    rh.onReturnResult(r);
                } else {
                    r.setCode(HttpClient.SERVER_RETURN_ERROR);
                    r.setMsg(results[1]);
                    rh.onReturnResult(r);
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                r.setCode(HttpClient.CONNECT_ERROR);
                r.setMsg("连接失败");
                rh.onReturnResult(r);
            }
        });
    }
    
    /**
     * Requests a call to the given number for the stored user; the check field hashes mobile +
     * soft id + callee in that order, so the callee sent must be the same string that was hashed.
     */
    public static void VivoCall(String callee, final ResultHandler rh) {
        
        Log.v("num", callee);
        Log.v("moblie", Const.mobile);
        Log.v("id", Const.softId);
        RequestParams rParams = getRequestParams();
        rParams.put(HttpClient.TAG_ACTION,HttpClient.CALL);
        rParams.put(HttpClient.TAG_CALL_NUM, callee);
        rParams.put(HttpClient.TAG_MD5, Utils.getMD5(Const.mobile+Const.softId+callee));
        HttpClient.post(rParams, new AsyncHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (result != null) {
                    String[] results = Utils.returnAnalysis(result);
                    // Status "1" gives CALL_BACK_SUCCESS; any other status forwards the server's
                    // text from field 1 with SERVER_RETURN_ERROR.
                    if (results[0].equals("1")) {
                        Log.e("test", "vivocall HTTP SUCCESS");
                        r.setCode(HttpClient.CALL_BACK_SUCCESS);
                        r.setMsg("拨打成功");
                        rh.onReturnResult(r);
                    } else {
                        Log.e("test", "vivocall SERVER_RETURN_ERROR");
                        r.setCode(HttpClient.SERVER_RETURN_ERROR);
                        r.setMsg(results[1]);
                        rh.onReturnResult(r);
                    }
                }
                
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                r.setCode(HttpClient.CONNECT_ERROR);
                r.setMsg("连接失败");
                rh.onReturnResult(r);
            }
        });
    }
    
    
    
    /**
     * Fetches content of the given kind and sends the cert that Login stored in Const.cert; the
     * check field hashes mobile + mode + soft id.
     */
    public static void Infomation(String mode, final ResultHandler rh) {
        
        RequestParams rParams = getRequestParams();
        rParams.put(HttpClient.TAG_TYPE, mode);
        rParams.put(HttpClient.TAG_CERT, Const.cert);
        rParams.put(HttpClient.TAG_ACTION,HttpClient.MESSAGE);
        rParams.put(HttpClient.TAG_MD5,Utils.getMD5(Const.mobile+mode+Const.softId));
        HttpClient.post(rParams, new AsyncHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (result != null) {
                    String[] results = Utils.returnAnalysis(result);
                    // On success field 1 is the content itself and is passed through
                    // Result.setContent.
                    if (results[0].equals("1")) {
                        r.setCode(HttpClient.INFO_GET_SUCCESS);
                        r.setContent(results[1]);
                        r.setMsg("成功");
                        rh.onReturnResult(r);
                    } else {
                        r.setCode(HttpClient.SERVER_RETURN_ERROR);
                        r.setMsg(results[1]);
                        rh.onReturnResult(r);
                    }
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                r.setCode(HttpClient.CONNECT_ERROR);
                r.setMsg("连接失败");
                rh.onReturnResult(r);
            }
        });
    }

    /**
     * Card top-up through the legacy API. The card password is put under TAG_PWD, which replaces
     * the stored login password that getRequestParams placed under the same key; money and type
     * are fixed values sent with every call.
     */
    public static void charge(final String pin, final String pwd, final ResultHandler rh) {
        RequestParams rParams = getRequestParams();
        rParams.put(HttpClient.TAG_ACTION,HttpClient.PAY);
        rParams.put(HttpClient.TAG_PIN, pin);
        rParams.put(HttpClient.TAG_PWD, pwd);
        rParams.put(HttpClient.TAG_MONEY,"5");
        rParams.put(HttpClient.TAG_TYPE, "3");
        // This check field hashes account + soft id + card password, so it depends on
        // Const.account having been set by a successful Login.
        rParams.put(HttpClient.TAG_MD5, Utils.getMD5(Const.account+Const.softId+pwd));
        HttpClient.post(rParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.v("charge", result);
                if (result != null) {
                    String[] results = Utils.returnAnalysis(result);
                    
                    // Three outcomes: "1" is success, "2" gets a fixed message without reading
                    // field 1, and anything else forwards the server's text from field 1.
                    if (results[0].equals("1")) {
                        r.setCode(HttpClient.CHARGE_SUCCESS);
                        r.setMsg("充值成功");
                        rh.onReturnResult(r);

                        
                    }else if(results[0].equals("2")){
                        r.setCode(HttpClient.SERVER_RETURN_ERROR);
                        r.setMsg("证书不存在");
                        rh.onReturnResult(r);
                    }
                     else {
                        r.setCode(HttpClient.SERVER_RETURN_ERROR);
                        r.setMsg(results[1]);
                        rh.onReturnResult(r);
                    }
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                r.setCode(HttpClient.CONNECT_ERROR);
                r.setMsg("连接失败");
                rh.onReturnResult(r);
            }
        });
    }
    
    /**
     * Changes the password through the legacy API; soft id and mobile are put again although
     * getRequestParams already set them, and the values are the same.
     */
    public static void submitChangePwd(String oldPwd, String newPwd,final ResultHandler rh) {
        RequestParams rParams = getRequestParams();
        rParams.put(HttpClient.TAG_ACTION, HttpClient.MODIPASS);
        rParams.put(HttpClient.TAG_SOFTID, Const.softId);
        rParams.put(HttpClient.TAG_MOBILE, Const.mobile);
        rParams.put(HttpClient.TAG_OLDPASS, oldPwd);
        rParams.put(HttpClient.TAG_NEWPASS, newPwd);
        // The check field covers only mobile + soft id, not the old or new password.
        rParams.put(HttpClient.TAG_MD5, Utils.getMD5(Const.mobile+Const.softId));
        HttpClient.post(rParams, new AsyncHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                if (result != null) {
                    String[] results = Utils.returnAnalysis(result);
                    
                    // Only status "1" counts as success; the caller must update any stored
                    // password itself, since Const.password is not changed here.
                    if (results[0].equals("1")) {
                        r.setCode(HttpClient.MODIPASS_SUCCESS);
                        r.setMsg("修改成功");
                        rh.onReturnResult(r);
                        
                        
                    }else {
                        r.setCode(HttpClient.SERVER_RETURN_ERROR);
                        r.setMsg(results[1]);
                        rh.onReturnResult(r);
                    }
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                r.setCode(HttpClient.CONNECT_ERROR);
                r.setMsg("连接失败");
                rh.onReturnResult(r);
            }
        });
    }
    
    /**
     * 获取SIP账号
     * 
     */
    public static void getSipAccount(final Handler rh) {

        RequestCallBack<String> handler = new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                Log.e("test", "onStart..");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.e("test", "result :" + responseInfo.toString());

                // The raw response text is mapped to NetCallRegisterModel; a null result is
                // treated as a parse failure below.
                NetCallRegisterModel model = JsonUtil.json2Object(responseInfo.result,
                        NetCallRegisterModel.class);

                if (model != null) {
                    Log.e("test", model.getCode() + "   ====  " + model.getMsg());

                    // Only code "-1" means failure; any other code, including unexpected ones,
                    // takes the success branch.
                    if (model.getCode().equals("-1")) {// ”-1“代表获取失败，其他为成功
                        Log.e("test", "获取sip帐号失败");

                        Message message = new Message();
                        message.what = HttpClient.GETSIPACCOUNT_FAILED;

                        Bundle bData = new Bundle();
                        bData.putString("msg", "直拨获取账号失败");

                        message.setData(bData);

                        rh.sendMessage(message);

                    } else {
                        Log.e("test", "获取sip帐号成功");
                        // Copies only number, password, ip and port into a new SipAccountModel, so
                        // the receiver of message.obj sees nothing else of the reply.
                        SipAccountModel mModel = new SipAccountModel();
                        mModel.setSipphone(model.getSipphone());
                        mModel.setSippwd(model.getSippwd());
                        mModel.setIp(model.getIp());
                        mModel.setPort(model.getPort());

                        Message message = new Message();
                        message.what = HttpClient.GETSIPACCOUNT_SUCCESS;

                        Bundle bData = new Bundle();
                        bData.putString("msg", "直拨获取账号成功");
                        message.obj = mModel;
                        message.setData(bData);

                        rh.sendMessage(message);
                    }
                } else {
                    // A body that cannot be parsed reuses the network-failure path with a null
                    // exception, so the Handler gets the same failure message either way.
                    onFailure(null, "解析失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("test", msg);
                Message message = new Message();
                message.what = HttpClient.GETSIPACCOUNT_FAILED;

                Bundle bData = new Bundle();
                bData.putString("msg", "直拨获取账号失败");

                message.setData(bData);

                rh.sendMessage(message);

            }
        };
        InterfaceServer.getInstance().requestInterface(getParams(), handler,
                HttpClient.ZHIBO_URL);

    }
    
    /**
     * Builds the xUtils request for getSipAccount: a JSON body with phone, agent id and an MD5 of
     * phone + agent id made by Utils.getMD5ForZhiBo. It is an overload of getParams by arity only
     * and returns a different RequestParams class from the loopj one above.
     */
    private static com.lidroid.xutils.http.RequestParams getParams() {
        String agentId = Const.softId;
        String phoneNum = Const.mobile;
        
        JsonObjectMaker mk = new JsonObjectMaker();

        mk.addParams("phone", phoneNum);
        mk.addParams("agentid", agentId);

        String md5 = Utils.getMD5ForZhiBo(phoneNum + agentId);

        mk.addParams("md5", md5);

        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();

        // If the JSON text cannot be encoded, the exception is printed and the params are returned
        // with no body, so the request is still sent without these fields.
        try {
            params.setBodyEntity(new StringEntity(mk.getJSONString()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return params;

    }

}
