package com.evrovan.udp.push.payload;

/**
 * Plain holder of a numeric code with a name and value.
 */
public class CodeInfo {
	private int code;
	private String name;
	private String value;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
