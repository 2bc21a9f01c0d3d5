/*
 * Plain mutable holder of push message fields with no checks; only code and app id are numeric,
 * and the rest are strings.
 */
package com.evrovan.udp.push.payload;

/**
 * push消息通过这个类包装
 */
public class PushMessage {
	private String op;
	private int code;
	private String msg;
	private String clientId;
	/**
	 * retry and interval are held as strings, so any numeric use needs conversion by the caller.
	 */
	private String retry;
	private String extraData;
	private String interval;
	private long appId;

	public String getInterval() {
		return interval;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public int getCode() {
		return code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public long getAppId() {
		return appId;
	}

	public void setRetry(String retry) {
		this.retry = retry;
	}

	public String getRetry() {
		return retry;
	}
}
