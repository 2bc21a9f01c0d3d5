/*
 * Builds the acknowledgement JSON {"appid":N,"messageid":"id"} by appending text to a
 * StringBuilder.
 */
package com.evrovan.udp.push.payload;

import com.evrovan.udp.push.util.Strings;

/**
 * 确认消息通过这个类包装
 */
public class AckJson {

	private long appId;
	private String messageId;

	protected final String quote = "\"";

	protected StringBuilder builder = new StringBuilder("");

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * The pair is skipped when Strings.isEmpty reports the key empty; the long is written without
	 * quotes.
	 */
	protected void appendLong(String key, long value) {
		if (!Strings.isEmpty(key))
			builder.append(quote).append(key).append(quote).append(":")
					.append(value);
	}

	/**
	 * The value goes between quotes as is, so a null messageId is written as "null".
	 */
	protected void appendString(String key, String value) {
		if (!Strings.isEmpty(key))
			builder.append(quote).append(key).append(quote).append(":")
					.append(quote).append(value).append(quote);
	}

	public String getMessageId() {
		return messageId;
	}

	public String toJson() {
		// A fresh builder on each call keeps repeated toJson calls from piling up output.
		builder = new StringBuilder("");
		builder.append("{");
		appendLong("appid", getAppId());
		builder.append(",");
		appendString("messageid", getMessageId());
		builder.append("}");
		return builder.toString();
	}

}
