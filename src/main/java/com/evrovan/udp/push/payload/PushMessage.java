package com.evrovan.udp.push.payload;

/**
 * push消息通过这个类包装
 */
public class PushMessage {
	/**
	 * Plain holder; extraData has a setter only.
	 */
	private String messageId;
	private int notifyType;
	private String title;
	private String content;
	private String url;
	private String extraData;
	private String action;
	private long receiveTime;

	public String getAction() {
		return action;
	}

	public void setNotifyType(int notifyType) {
		this.notifyType = notifyType;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getNotifyType() {
		return notifyType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
