/*
 * Holds one SIP login: the phone, password and server IP as Strings, and the port as an int that
 * reads 0 until set.
 */
package com.dalneLix.bean;

public class SipAccountModel

{
	private String sipphone = null;
	private String sippwd = null;
	private String ip = null;
	private int port;

	@Override
	public String toString() {
		// Prints every field, the password included, on a single line wrapped in braces.
		return "{  , sipphone =" + sipphone + " ,sippwd = " + sippwd
				+ " ,ip = " + ip + " ,port = " + port
				+ "}";
	}

	public String getSipphone() {
		return sipphone;
	}

	public void setSipphone(String sipphone) {
		this.sipphone = sipphone;
	}

	public String getSippwd() {
		return sippwd;
	}

	public void setSippwd(String sippwd) {
		this.sippwd = sippwd;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

}
