/*
 * Holds the SIP account fields read from a JSON response. It has no setters or constructor, so
 * only reflection-based parsing, as JsonUtil's Gson call does, fills its fields.
 */
package com.dalneLix.bean;

/** 直拨SIP账号接口(sipapi)的返回; code为"-1"表示获取失败 */
public class NetCallRegisterModel {
    private String code;
    private String msg;
    private String sipphone;
    private String sippwd;
    private String ip;
    private int port;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSipphone() {
        return sipphone;
    }

    public String getSippwd() {
        return sippwd;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
