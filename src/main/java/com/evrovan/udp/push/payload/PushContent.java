package com.evrovan.udp.push.payload;

/**
 * 收到推送消息后的回执（类型0x0F），携带消息id
 */
public class PushContent {

	private String messageId;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * Output example: {"messageid":"m1"}; the id is not escaped.
	 */
	public String toJson() {
		// A null id is written as the text null: {"messageid":"null"}.
		return "{\"messageid\":\"" + messageId + "\"}";
	}
}
