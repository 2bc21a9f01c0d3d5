/*
 * Passes each JSON object to the owner's parseResponse after logging it under owner.tag. It then
 * calls onSuccess when the code is exactly 200 and onFailure otherwise, forwarding code, message
 * and data unchanged. Because RequestResult starts at 200, a parser that never sets a code reports
 * success.
 */
package com.evrovan.gamemall.dataprovider.request;

import com.android.volley.Response;
import com.evrovan.gamemall.common.AppLog;

import org.json.JSONObject;

/**
 * request callback for object
 *
 */
class ObjectResponseListener implements Response.Listener{
	
	final ObjectRequestBase owner;	

	ObjectResponseListener(ObjectRequestBase owner){
		this.owner = owner;
	}
	
	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject)response);
	}
	
	public void handleResponse(JSONObject response){
		AppLog.debug(owner.tag, response.toString());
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
