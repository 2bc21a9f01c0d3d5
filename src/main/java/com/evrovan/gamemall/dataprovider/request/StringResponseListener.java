/*
 * Passes each text reply to the owner's parseResponse, then forwards the result's code, message
 * and data to onSuccess for code 200 or to onFailure for any other code. It logs under the fixed
 * tag BaseObjectTransaction, not the owner's tag.
 */
package com.evrovan.gamemall.dataprovider.request;

import com.android.volley.Response;
import com.evrovan.gamemall.common.AppLog;

/**
 * request callback for str
 *
 */
class StringResponseListener implements Response.Listener{ 
	
	final StringRequestBase owner;	

	StringResponseListener(StringRequestBase owner){
		this.owner = owner;
	}
	
	@Override
	public void onResponse(Object response) {
		handleResponse((String)response);
	}
	
	public void handleResponse(String response){
		AppLog.debug("BaseObjectTransaction", response.toString());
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
