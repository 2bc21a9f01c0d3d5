/*
 * Receives each request's outcome; data is the parsed result, or null for transport errors.
 */
package com.evrovan.gamemall.dataprovider.request;

/**
 * handle request response
 *
 */
public interface RequestCallback {
	public void onSuccess(int code, String message, Object data);
	public void onFailure(int errorCode, String errMsg, Object data);
}
