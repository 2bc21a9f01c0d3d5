/*
 * Plain mutable holder of one client message's fields, all kept as strings with no checks or
 * conversion.
 */
package com.evrovan.udp.push.payload;

/**
 * 客户端相关信息存放进这个类
 */
public class ClientInfo {
	private String accountName;
	private String messageId;
	/**
	 * The app id is a String here, while the JSON payload classes use a long.
	 */
	private String appId;
	private String region;
	private String payload;
	private String notification;
	private String type;
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAppId() {
		return appId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getPayload() {
		return payload;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getNotification() {
		return notification;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getType() {
		return type;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}

	public void setType(String type) {
		this.type = type;
	}

}
