package com.evrovan.udp.push.http;

/**
 * 请求响应回调接口
 */
public interface ResponseCallback {
	/**
	 * 请求成功回调
	 * 
	 * @param response
	 *            返回值
	 */
	void onSuccess(Object response);

	/**
	 * 请求失败回调
	 */
	void onError(Exception e);
}
