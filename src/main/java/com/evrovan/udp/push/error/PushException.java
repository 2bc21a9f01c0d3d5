/*
 * Checked exception holding a message plus an int code, both set once in the constructor.
 */
package com.evrovan.udp.push.error;

public class PushException extends Exception {

	private int errorCode;

	public PushException(int errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}
}
