/*
 * Holds one user's profile fields as strings; only the phone number and provider come from the
 * constructor.
 */
package com.lzy.minicallweb.model;

public class UserInfo {

	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null for anything
	 * never set, unless a setter was given null.
	 */
	private String mHeadUrl = "";
	private String mMm_number = "";
	private String mPhone_number = "";
	private String mNickName = "";
	private String mGender = "";
	private String mSignature = "";
	private String mBirthday = "";
	private String mProvider = "";

	/**
	 * Only number and provider are set here; the other six fields keep their empty defaults until
	 * their setters run.
	 */
	public UserInfo(String number, String provider) {
		this.mPhone_number = number;
		this.mProvider = provider;
	}

	public String getmProvider() {
		return mProvider;
	}

	public void setmProvider(String mProvider) {
		this.mProvider = mProvider;
	}

	public String getmHeadUrl() {
		return mHeadUrl;
	}

	public void setmHeadUrl(String mHeadUrl) {
		this.mHeadUrl = mHeadUrl;
	}

	public String getmMm_number() {
		return mMm_number;
	}

	public void setmMm_number(String mMm_number) {
		this.mMm_number = mMm_number;
	}

	public String getmPhone_number() {
		return mPhone_number;
	}

	public void setmPhone_number(String mPhone_number) {
		this.mPhone_number = mPhone_number;
	}

	public String getmNickName() {
		return mNickName;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public String getmGender() {
		return mGender;
	}

	public void setmGender(String mGender) {
		this.mGender = mGender;
	}

	public String getmSignature() {
		return mSignature;
	}

	public void setmSignature(String mSignature) {
		this.mSignature = mSignature;
	}

	public String getmBirthday() {
		return mBirthday;
	}

	public void setmBirthday(String mBirthday) {
		this.mBirthday = mBirthday;
	}
}
