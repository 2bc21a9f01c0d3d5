package com.evrovan.udp.push.payload;

/**
 * Plain holder of a packet: its numeric type, its content, and a key that spots a queued duplicate.
 */
public class CodeInfo {
	private int type;
	private String content;
	private String key;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
