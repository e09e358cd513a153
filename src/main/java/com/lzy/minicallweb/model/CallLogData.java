/*
 * One row for the call-log, search and contact lists, holding the name, number, call details, two
 * t9 strings and counters. itemType marks which of the three list kinds the row belongs to, and
 * here it can only be written.
 */
package com.lzy.minicallweb.model;

/** 通话记录/联系人搜索结果 */
public class CallLogData {
    private String name;
    private String number;
    /** 呼叫时间(毫秒文本), 联系人为"" */
    private String date;
    /** 呼叫类型(Calls.TYPE) */
    private String type;
    /** 0 通话记录, 1 搜索结果, 2 联系人 */
    private int itemType;
    private String t9num;
    private String t9numFirst;
    /** 是否在通讯录中, 0 不在 */
    private int in_Phone = 1;
    /** 呼叫次数: 新记录算一次, 同号码再出现时加一 */
    private int times = 1;
    /**
     * duration and area have getters but no setters, so they stay null unless reflection fills
     * them.
     */
    private String duration;
    private String area;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getT9num() {
        return t9num;
    }

    public void setT9num(String t9num) {
        this.t9num = t9num;
    }

    public String getT9numFirst() {
        return t9numFirst;
    }

    public void setT9numFirst(String t9numFirst) {
        this.t9numFirst = t9numFirst;
    }

    public int getIn_Phone() {
        return in_Phone;
    }

    public void setIn_Phone(int in_Phone) {
        this.in_Phone = in_Phone;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getDuration() {
        return duration;
    }

    public String getArea() {
        return area;
    }
}
