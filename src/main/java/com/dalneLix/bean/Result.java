/*
 * Carries the fields of an old-style "code|..." text response after it has been split, including
 * account, cert and balance values. They are plain mutable fields with getters and setters, and
 * nothing here parses or checks them.
 */
package com.dalneLix.bean;

/** 旧接口("code|..."文本)的解析结果 */
public class Result {
    /**
     * Stays 0 until setCode is called, so an unset result looks the same as a response whose code
     * is 0.
     */
    private int code;
    private String msg;
    private String account;
    private String cert;
    private String balance;
    private String balanceTerm;
    private String content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalanceTerm() {
        return balanceTerm;
    }

    public void setBalanceTerm(String balanceTerm) {
        this.balanceTerm = balanceTerm;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
