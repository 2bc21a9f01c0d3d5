package com.evrovan.udp.push.payload;

/**
 * Plain name and value pair.
 */
public class NameValue {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
