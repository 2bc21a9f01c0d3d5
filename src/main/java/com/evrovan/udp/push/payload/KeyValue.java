package com.evrovan.udp.push.payload;

/**
 * Plain holder; value has a setter but no getter.
 */
public class KeyValue {

	private String key;
	private String value;
	private String type;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setType(String type) {
		this.type = type;
	}
}
