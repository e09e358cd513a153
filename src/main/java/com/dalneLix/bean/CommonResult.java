/*
 * Holds the decoded reply of many different server calls in one Serializable type: status fields,
 * SIP registration data, ad images, flow packs, news, products, user profile, call times, links
 * and messages, each with a getter and setter. A given reply fills only the fields it carries, and
 * the rest keep their initial values, so lists and Strings read null unless set. Counts such as
 * page totals and message numbers are Strings, so callers must parse them before using them as
 * numbers. The nested entry types are inner classes, not static ones.
 */
package com.dalneLix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets a whole result, lists included, go through Java serialization; every nested
 * entry type implements it too, which is needed whenever those lists are non-empty.
 */
public class CommonResult implements Serializable{
	
	// 自动登录
	public int retCode = -1;
	/**
	 * msg, account and url, like retCode, are public fields that also have getters and setters, so
	 * both access paths read the same value.
	 */
	public String msg = null;
	public String account = null;
	public String url = null;
	// 注册
	private String sipAccount;
	private String sipPass;
	private String sipIp;
	private String sipPort;
	// 首页广告
	private List<AdImages> homeImages = null;
	// 查询空中加油包流量
	private List<DataPack> ydFlowList = null;// 移动流量包数据
	/**
	 * The three flow-pack lists are filled independently and each starts null, so check for null
	 * before iterating any of them.
	 */
	private List<DataPack> dxFlowList = null;// 电信流量包数据
	private List<DataPack> ltFlowList = null;// 联通流量包数据
	private String freeFlow;
	// 查询消息
	private List<News> newsList = null;
	private String newsTotalPage;
	// 商品列表
	private List<VoicePay> voicePay = null;
	/**
	 * commodityType and orderId are plain Strings with no format checks in this class.
	 */
	private String commodityType;
	private String orderId;
	// 用户信息
	private String name;
	private String companyname;
	private String address;
	private String headImage;
	/**
	 * An int, so an unset head image state reads 0 rather than null.
	 */
	private int headImageState;
	private String ismmc;
	private String mm;
	private String alias;
	private String sex;
	private String personalSign;
	private String birthday;
	// 自动登录
	private String callTime;// 智能通时间
	private String remainingTime;// 剩余话费
	private String todayTime;// 今日通话总时长
	// 查询消息
	private String newsContent;// 在新闻Activity中点击列表，查看新闻内容
	// 邀请码
	private String inviteNum;
	// 有效时间
	private String validTime;
	// 查询可用流量及分钟数
	private List<AvaiData> drawFlowList = null;
	// get广告
	private String website;// 网址
	private String aboutUs;// 关于我们
	private String help;// 帮助
	// 电子券、话费查询接口post返回数据接收
	private String receiveFlow;// 领取流量包
	/**
	 * The unread-message count is kept as a String; check it for null before parsing.
	 */
	private String messageNum;// 未读消息数量
	/**
	 * Has no initializer, so it is null until set, the same as the lists that are explicitly set
	 * to null.
	 */
	private List<Messages> messages;// 未读消息

	/**
	 * Kept apart from newsTotalPage, which counts pages of the news list.
	 */
	private String msgTotalPage;// 消息总页数

	public String getValidTime() {
		return validTime;
	}

	/**
	 * Setters store the argument as given, with no validation or trimming, and every setter in
	 * this class works this way.
	 */
	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<VoicePay> getVoicePay() {
		return voicePay;
	}

	public void setVoicePay(List<VoicePay> voicePay) {
		this.voicePay = voicePay;
	}

	public String getCommodityType() {
		return commodityType;
	}

	public void setCommodityType(String commodityType) {
		this.commodityType = commodityType;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public int getHeadImageState() {
		return headImageState;
	}

	public void setHeadImageState(int headImageState) {
		this.headImageState = headImageState;
	}

	public String getIsmmc() {
		return ismmc;
	}

	public void setIsmmc(String ismmc) {
		this.ismmc = ismmc;
	}

	public String getMm() {
		return mm;
	}

	public void setMm(String mm) {
		this.mm = mm;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPersonalSign() {
		return personalSign;
	}

	public void setPersonalSign(String personalSign) {
		this.personalSign = personalSign;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * All the SIP values here are Strings, the port included, unlike SipAccountModel, where the
	 * port is an int.
	 */
	public String getSipAccount() {
		return sipAccount;
	}

	public void setSipAccount(String sipAccount) {
		this.sipAccount = sipAccount;
	}

	public String getSipPass() {
		return sipPass;
	}

	public void setSipPass(String sipPass) {
		this.sipPass = sipPass;
	}

	public String getSipIp() {
		return sipIp;
	}

	public void setSipIp(String sipIp) {
		this.sipIp = sipIp;
	}

	public String getSipPort() {
		return sipPort;
	}

	public void setSipPort(String sipPort) {
		this.sipPort = sipPort;
	}

	/**
	 * Returns -1 until retCode is set, because the field starts at -1, so an unset code can't be
	 * mistaken for 0.
	 */
	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Null unless a reply or a setter supplied the list.
	 */
	public List<AdImages> getHomeImages() {
		return homeImages;
	}

	public void setHomeImages(List<AdImages> homeImages) {
		this.homeImages = homeImages;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this result.
	 */
	public List<DataPack> getYdFlowList() {
		return ydFlowList;
	}

	public void setYdFlowList(List<DataPack> ydFlowList) {
		this.ydFlowList = ydFlowList;
	}

	public List<DataPack> getDxFlowList() {
		return dxFlowList;
	}

	public void setDxFlowList(List<DataPack> dxFlowList) {
		this.dxFlowList = dxFlowList;
	}

	public List<DataPack> getLtFlowList() {
		return ltFlowList;
	}

	public void setLtFlowList(List<DataPack> ltFlowList) {
		this.ltFlowList = ltFlowList;
	}

	public List<News> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<News> newsList) {
		this.newsList = newsList;
	}

	public String getNewsTotalPage() {
		return newsTotalPage;
	}

	public void setNewsTotalPage(String newsTotalPage) {
		this.newsTotalPage = newsTotalPage;
	}

	public String getCallTime() {
		return callTime;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}

	public String getFreeFlow() {
		return freeFlow;
	}

	public void setFreeFlow(String freeFlow) {
		this.freeFlow = freeFlow;
	}

	public String getInviteNum() {
		return inviteNum;
	}

	public void setInviteNum(String inviteNum) {
		this.inviteNum = inviteNum;
	}

	public String getTodayTime() {
		return todayTime;
	}

	public void setTodayTime(String todayTime) {
		this.todayTime = todayTime;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getAboutUs() {
		return aboutUs;
	}

	public void setAboutUs(String aboutUs) {
		this.aboutUs = aboutUs;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public String getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}

	public String getReceiveFlow() {
		return receiveFlow;
	}

	public void setReceiveFlow(String receiveFlow) {
		this.receiveFlow = receiveFlow;
	}

	public String getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}

	public List<Messages> getMessages() {
		return messages;
	}

	public void setMessages(List<Messages> messages) {
		this.messages = messages;
	}

	public List<AvaiData> getDrawFlowList() {
		return drawFlowList;
	}

	public void setDrawFlowList(List<AvaiData> drawFlowList) {
		this.drawFlowList = drawFlowList;
	}

	public String getMsgTotalPage() {
		return msgTotalPage;
	}

	public void setMsgTotalPage(String msgTotalPage) {
		this.msgTotalPage = msgTotalPage;
	}

	/**
	 * A non-static inner class: creating one with new needs an enclosing CommonResult, and
	 * serializing it also writes that enclosing object through the hidden outer reference.
	 */
	public class AdImages implements Serializable {
		private String imageUrl;
		/**
		 * An int, so a missing serial number reads 0.
		 */
		private int serialNum;
		private String weburl;

		public int getSerialNum() {
			return serialNum;
		}

		public void setSerialNum(int serialNum) {
			this.serialNum = serialNum;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getWeburl() {
			return weburl;
		}

		public void setWeburl(String weburl) {
			this.weburl = weburl;
		}
	}

	/**
	 * An entry of a flow-pack list; its values are public Strings with no getters.
	 */
	public class DataPack implements Serializable {
		public String flowNum;
		public String flowSize;
		public String minuteSize;
	}

	/**
	 * An entry of newsList, made of public String fields only.
	 */
	public class News implements Serializable {
		public String date;
		public String title;
		public String promulgator;
		public String newsId;
		public String newsUrl;
		public String ImageUrl;
	}

	/**
	 * An entry of messages; like News, it has plain public String fields.
	 */
	public class Messages implements Serializable {
		public String title;
		public String date;
		public String Image;
		public String content;
		public String messageId;
		public String conttenturl;

	}

	/**
	 * An entry of the voicePay product list; money and the minute sizes are kept as Strings.
	 */
	public class VoicePay implements Serializable {
		public String voicePayC_Id;
		public String commodityName;
		public String money;
		public String minuteSize;
		public String totalMinuteSize;
		public String receiveMinuteSize;
	}

	/**
	 * An entry of drawFlowList with three String values.
	 */
	public class AvaiData implements Serializable {
		public String drawSize;
		public String receiveSize;
		public String drawNum;
	}

}
