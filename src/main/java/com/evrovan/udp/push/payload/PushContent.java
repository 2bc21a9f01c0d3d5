package com.evrovan.udp.push.payload;

import com.evrovan.udp.push.util.Strings;

/**
 * 收到推送消息后的回执（类型0x0F），携带消息id
 */
public class PushContent {

	private String clientId;

	protected final String quote = "\"";

	protected StringBuilder builder = new StringBuilder("");

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientId() {
		return clientId;
	}

	protected void appendString(String key, String value) {
		if (!Strings.isEmpty(key))
			builder.append(quote).append(key).append(quote).append(":")
					.append(quote).append(value).append(quote);
	}

	/**
	 * Output example: {"messageid":"m1"}; the id is not escaped.
	 */
	public String toJson() {
		builder = new StringBuilder("");
		builder.append("{");
		appendString("messageid", getClientId());
		builder.append("}");
		return builder.toString();
	}
}
