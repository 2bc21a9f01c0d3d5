/*
 * Abstract base for requests whose reply is a JSON object, with the same subclass hooks as the
 * array base plus putParam. send calls prepare and picks the URL. For GET it appends the sorted,
 * form-encoded parameters through appendParams; for POST the URL stays bare and the map goes to
 * JsonObjectRequest as the body. Results flow through ObjectResponseListener, which logs under
 * tag, the class name.
 */
package com.evrovan.gamemall.dataprovider.request;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.evrovan.gamemall.activitys.GameApplication;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class ObjectRequestBase extends RequestBase {
	
	private boolean shouldCache = true;
	
	public abstract RequestResult parseResponse(JSONObject jsonObject);
	
	private Response.Listener responseListener = new ObjectResponseListener(this);
	
	public ObjectRequestBase(RequestCallback callback){
		this.callback = callback;
		tag = getClass().getName();
		requestQueue = RequestQueueHolder.getRequestQueue();
	}

	public void fetch(){
		send(Method.GET);
	}
	
	public void fetchNoCache(){
		send(Method.POST);
	}
	
	
	private void resetParams(){
		params = new HashMap();
	}
	
	public Request send(int type){
		prepare();
		Request request = null;
		if(GameApplication.isDebugMode){
			url = getTestUrl();
		}else{
			url = getUrl();
		}
		if(type==Method.GET){
			url = appendParams(url);
		}
		try{
			request = new JsonObjectRequest(type, url, params, responseListener, errorListener);
			request.setShouldCache(shouldCache);
			// A POST request is never cached, whatever setShouldCache chose, and fetchNoCache
			// depends on this.
			if(Method.POST==type){
				request.setShouldCache(false);
			}
			requestQueue.add(request);

		}catch(Exception e2){
			e2.printStackTrace();
			if(callback!=null){
				callback.onFailure(-2, e2.getMessage(),null);
			}
		}

		return request;
	}

	public void prepare(){
		resetParams();
		buildParams();
	}
	
	/**
	 * prepare replaces the map on every send, so entries put before send are lost; call this from
	 * buildParams.
	 */
	protected void putParam(String key, String value){
		if (params == null){
			resetParams();
		}
		params.put(key, value);
	}
	
	public void setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
	}
	
	public abstract void buildParams();
	
	public abstract String getTestUrl();
	
	public abstract String getUrl();

}
