package com.evrovan.udp.push.http;

/**
 * 服务器返回值解释器接口
 */
public interface ResponseParser {
	/**
	 * 解释http服务器返回值
	 */
	Object parse(String response);
}
