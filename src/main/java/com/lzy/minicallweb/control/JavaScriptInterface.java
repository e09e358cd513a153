/*
 * Exposes methods that JavaScript in a WebView page can call by name, each marked
 * @JavascriptInterface. Most calls pass straight to static JSControlImpl methods with the Handler
 * and BaseApplication given at construction, so the real work and any reply to the page happen
 * there. A few calls act directly: they finish the activity, send broadcasts that other screens
 * listen for, or build a small JSON string. Methods that return a String give the page a
 * synchronous result.
 */
package com.lzy.minicallweb.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.lzy.minicallweb.BaseApplication;
import com.lzy.minicallweb.utility.Utils;
import com.dalneLix.Const;

/**
 * 	js交互类 
 */
public class JavaScriptInterface {

	/**
	 * The activity is finished or used to send broadcasts, and the Handler is handed to
	 * JSControlImpl for most actions.
	 */
	Activity activity;
	Handler handler;
	BaseApplication application;
	
	/**
	 * All three references are kept for the object's lifetime and none is checked for null, so
	 * each must be valid before the page calls in.
	 */
	public JavaScriptInterface(Activity activity,Handler handler,BaseApplication application)
	{
		this.activity=activity;
		this.handler=handler;
		this.application=application;
	}
	
	/**
	 * Page calls arrive on a WebView background thread, not the UI thread; this one only ends the
	 * hosting activity.
	 */
	@JavascriptInterface
	public void finish()
	{
		activity.finish();		
	}
	
	@JavascriptInterface
	public void keyAction(String text)
	{
		JSControlImpl.keyAction(handler, text, application);
	}
	
	@JavascriptInterface
	public void appShare()
	{
		JSControlImpl.appShare(handler);
	}
	
	@JavascriptInterface
	public void logout()
	{
		JSControlImpl.logout(handler);
	}
	
	@JavascriptInterface
	public void login(String username,String psw)
	{
		JSControlImpl.login(handler,application,username,psw);
	}
	
	@JavascriptInterface
	public void balance()
	{
		JSControlImpl.getBalance(handler, application);
	}
	
	@JavascriptInterface
	public void vivocall(String number,String username)
	{
		Log.e("test", "vivocall JS");
		JSControlImpl.vivoCall(handler, application, number, username);
	}
	
	@JavascriptInterface
	public void getInfo(String mode,String title)
	{
		JSControlImpl.getInfo(handler, application, mode, title);
	}
	
	@JavascriptInterface
	public void charge(String card,String pwd)
	{
		JSControlImpl.charge(activity, handler, application,card,pwd);
	}
	
	/**
	 * Returns to the page, synchronously, the string JSControlImpl builds from the application
	 * state.
	 */
	@JavascriptInterface
	public String getUserInfo()
	{
		return JSControlImpl.getUserInfo(application);
	}
	
	
	@JavascriptInterface
	public String getUserInfoForWeb()
	{
		// Builds a JSON string holding Const.mobile under "mobile" and the fixed number 100 under
		// "balance".
		JSONObject jso = new JSONObject();
		
		jso.put("mobile", Const.mobile);
		jso.put("balance", 100);
	
		Log.e("test", jso.toJSONString());
		return jso.toJSONString();
	}
	
	
	@JavascriptInterface
	public void setSharedPreferences(int tag,String value)
	{
		JSControlImpl.setSharePreferences(tag, value, application);
	}
	
	/**
	 * Reads back through Utils the value for the same integer tag that setSharedPreferences stores
	 * via JSControlImpl.
	 */
	@JavascriptInterface
	public String getSharedPreferences(int tag)
	{
		return Utils.getJsonSharedPreferences(tag,application);
	}
	
	@JavascriptInterface
	public void callout(String number,String username)
	{
		JSControlImpl.callout(number, handler);
	}
	
	@JavascriptInterface
	public void hangup()
	{
		JSControlImpl.hangup(handler);
	}
	
	@JavascriptInterface
	public void submitChangePwd(String oldPwd,String newPwd,String newPwdConfirm)
	{
		JSControlImpl.submitChangePwd(handler,application, oldPwd, newPwd, newPwdConfirm);
	}
	
	@JavascriptInterface
	public void addContact()
	{
		JSControlImpl.addContact(application);
	}
	
	@JavascriptInterface
	public void OpenPhoneSpeaker()
	{
		JSControlImpl.OpenPhoneSpeaker(application);
	}
	
	@JavascriptInterface
	public void OpenMicrophoneMute()
	{
		JSControlImpl.OpenMicrophoneMute(application);
	}
	
	
	@JavascriptInterface
	public void setMenuStatus(int status)
	{
		JSControlImpl.setMenuStatus(application,status);
	}
	
	@JavascriptInterface
	public String getHttpParams()
	{
		return JSControlImpl.getHttpParams(application);
	}
	
	@JavascriptInterface
	public void openMenu()
	{
		// Only broadcasts the "open_menu" action; receivers registered for it elsewhere decide
		// what happens.
		activity.sendBroadcast(new Intent("open_menu"));
	}
	
	@JavascriptInterface
	public void hideBottomBar()
	{
		activity.sendBroadcast(new Intent(com.lzy.minicallweb.Const.B_HIDE_BOTTOM));
	}
	
	@JavascriptInterface
	public void showBottomBar()
	{
		activity.sendBroadcast(new Intent(com.lzy.minicallweb.Const.B_HIDE_CALL_BUTTON));
	}
}
