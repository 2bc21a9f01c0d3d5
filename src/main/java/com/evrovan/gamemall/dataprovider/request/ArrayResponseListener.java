/*
 * Passes each array response to the owner: it logs the array under the owner's tag and parses it
 * with the owner's parser. A result code of exactly 200 calls onSuccess, and any other code calls
 * onFailure, with code, message and data forwarded unchanged. If no callback is set, the result is
 * parsed and then dropped.
 */
package com.evrovan.gamemall.dataprovider.request;

import com.android.volley.Response;
import com.evrovan.gamemall.common.AppLog;

import org.json.JSONArray;

/**
 * request callback for array
 *
 */
class ArrayResponseListener implements Response.Listener{
	
	final ArrayRequestBase owner;	

	ArrayResponseListener(ArrayRequestBase owner){
		this.owner = owner;
	}
	
	@Override
	public void onResponse(Object response) {
		handleResponse((JSONArray)response);
	}
	
	public void handleResponse(JSONArray response){
		AppLog.debug(owner.getLogTag(), response.toString());
		RequestResult userResponse = owner.parseResponse(response);
		int resCode = userResponse.getCode();
		if(owner.callback!=null){
			if (resCode == 200) {
				owner.callback.onSuccess(userResponse.getCode(),userResponse.getMessage(),userResponse.getData());
			} else {
				owner.callback.onFailure(userResponse.getCode(),userResponse.getMessage(),userResponse.getData());
			}
		}
	}
}
