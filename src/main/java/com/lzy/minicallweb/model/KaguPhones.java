/*
 * Serializable value object for one phone contact, holding its number, display and nick names, id,
 * photo bitmap, sort key and pinyin, filled by the six-argument constructor or by setters.
 */
package com.lzy.minicallweb.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class KaguPhones implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String phoneNum;
	/** 联系人姓名 */
	private String displayName;
	/** 昵称 */
	private String nickName;
	/** 联系人索引 */
	private String id;
	/** 联系人头像 */
	private Bitmap headPhoto;
	/** 联系人排序首字母 */
	private String sort_key;
	/** 联系人姓名拼音 */
	private String pinYin;

	public KaguPhones() {

	}

	/**
	 * nickName is not among the arguments, so it stays null until setNickName is called.
	 */
	public KaguPhones(String displayName, String id, String phoneNum,
			String sort_key, String pinYin, Bitmap headPhoto) {

		this.displayName=displayName;
		this.id=id;
		this.phoneNum=phoneNum;
		this.sort_key=sort_key;
		this.pinYin=pinYin;
		this.headPhoto=headPhoto;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality rests only on id, and names, numbers and photo are ignored, so two entries with
		// the same id count as the same contact in list lookups.
		KaguPhones temp = (KaguPhones) obj;
		return id.equals(temp.getId());
	}

	public String getDisplayName() {
		return displayName;
	}

	public Bitmap getHeadPhoto() {
		return headPhoto;
	}

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPinYin() {
		return pinYin;
	}

	public String getSort_key() {
		return sort_key;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setHeadPhoto(Bitmap headPhoto) {
		this.headPhoto = headPhoto;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPinYin(String pinYin) {
		this.pinYin=pinYin;
	}

	public void setSort_key(String sort_key) {
		this.sort_key=sort_key;
	}
}
