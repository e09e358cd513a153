/*
 * Carries a set of settings through getters and setters: an id, mobile, password, account, several
 * URLs, a cert string, and the ad and message models. Every String starts null and AdModel starts
 * at 0.
 */
package com.dalneLix.bean;

/*
 * vivo参数类
 */
public class VIVOParam {
	private String Softid = null;
	private String Mobile = null;
	private String Password = null;
	private String Apiurl = null;
	private String Account=null;
	private String Url=null;
	private int AdModel=0;//默认为0
	/**
	 * MsgModel is a String while AdModel is an int, so the two mode values are read differently.
	 */
	private String MsgModel=null;
	private String Cert=null;//验证
	
	private String AdUrl =null;
	private String MsgUrl =null;
	
	
	public String getAdUrl() {
		return AdUrl;
	}
	/**
	 * Field names start with a capital letter, so each setter assigns without "this." because the
	 * lower-case parameter does not shadow the field.
	 */
	public void setAdUrl(String adUrl) {
		AdUrl = adUrl;
	}
	public String getMsgUrl() {
		return MsgUrl;
	}
	public void setMsgUrl(String msgUrl) {
		MsgUrl = msgUrl;
	}
	public String getCert() {
		return Cert;
	}
	public void setCert(String cert) {
		Cert = cert;
	}
	public int getAdModel() {
		return AdModel;
	}
	public void setAdModel(int adModel) {
		AdModel = adModel;
	}
	public String getMsgModel() {
		return MsgModel;
	}
	public void setMsgModel(String msgModel) {
		MsgModel = msgModel;
	}
	public String getSoftid() {
		return Softid;
	}
	public void setSoftid(String softid) {
		Softid = softid;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getApiurl() {
		return Apiurl;
	}
	public void setApiurl(String apiurl) {
		Apiurl = apiurl;
	}
	public String getAccount() {
		return Account;
	}
	public void setAccount(String account) {
		Account = account;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
}
