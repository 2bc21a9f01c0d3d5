/*
 * Parsed outcome handed from a parser to the response listeners; code starts at 200, so a parser
 * that never sets it counts as success.
 */
package com.evrovan.gamemall.dataprovider.request;

/**
 * pojo of response
 *
 */
public class RequestResult {

	private int code = 200;
	private String message;
	private Object data;
	
	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public void setData(Object data) {
		this.data = data;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}
	
	public Object getData() {
		return data;
	}
}
