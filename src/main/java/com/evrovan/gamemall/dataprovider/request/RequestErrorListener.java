/*
 * Turns a Volley error into one onFailure call on the owner's callback, with null data and text
 * from ErrorMessages. An HTTP 404 is checked before anything else. Otherwise the wrapped cause
 * decides: unknown host or no connection gives -5, JSON or parse errors give -3, another Volley
 * error gives -6, and anything else gives -1. With no callback, the error is only logged.
 */
package com.evrovan.gamemall.dataprovider.request;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.evrovan.gamemall.common.AppLog;

import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * volley error callback
 *
 */
class RequestErrorListener implements Response.ErrorListener {
	
	final RequestBase owner;	

	RequestErrorListener(RequestBase owner){
		this.owner = owner;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		if(owner.callback==null){
			AppLog.error(owner.tag, "callback is null!");
		}else{
			if(error!=null){
				AppLog.error(owner.tag, error.getMessage()!=null?error.getMessage():"");
			}
			// networkResponse is null when no HTTP reply arrived, so it is checked before its
			// status is read.
			if(error.networkResponse!=null&&error.networkResponse.statusCode == 404){
				owner.callback.onFailure(404,ErrorMessages.getMessage(404, "404"),null);
				
			}else if(error.getCause() instanceof UnknownHostException){
				owner.callback.onFailure(-5,ErrorMessages.getMessage(-5,""),null);
			}else if(error.getCause() instanceof JSONException){
				owner.callback.onFailure(-3,ErrorMessages.getMessage(-3,""),null);
			}else if(error.getCause() instanceof ParseError){
				owner.callback.onFailure(-3,ErrorMessages.getMessage(-3,""),null);
			}else if(error.getCause() instanceof NoConnectionError){
				owner.callback.onFailure(-5,ErrorMessages.getMessage(-5,""),null);
			}else if(error.getCause() instanceof VolleyError){
				owner.callback.onFailure(-6,ErrorMessages.getMessage(-6,""),null);
			}else{
				owner.callback.onFailure(-1,ErrorMessages.getMessage(-1,""),null);
			}
		}
	}
	
}
