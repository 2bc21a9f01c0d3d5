/*
 * PushException subtype carrying a numeric code and a message; it adds no state or behavior of its
 * own.
 */
package com.evrovan.udp.push.error;

public class CodedPushException extends PushException {

	public CodedPushException(int errorCode, String msg) {
		super(errorCode, msg);
	}

}
