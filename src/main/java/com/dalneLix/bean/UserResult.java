package com.dalneLix.bean;

/**
 * Package-private fields with no accessors; only same-package code or reflection can read them.
 */
public class UserResult {

	String retCode;//状态码
	String msg;//状态描述
	String birthday;// 用户生日
	String nickname;//用户昵称
	String mm;// 手机号
	String mobile;
	String personalSign;// 个性签名
	String sex;// 性别
}
