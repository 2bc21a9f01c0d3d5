/*
 * Abstract base for requests whose reply is plain text, parsed by the subclass's
 * parseResponse(String). send rebuilds params through buildParams and picks the test or live URL
 * by GameApplication.isDebugMode. It then appends the URL-encoded values in HashMap order and
 * queues a StringRequest, and the text reaches the callback through StringResponseListener. There
 * is no cache switch, so Volley's default caching applies.
 */
package com.evrovan.gamemall.dataprovider.request;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.evrovan.gamemall.activitys.GameApplication;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class StringRequestBase extends RequestBase {
	
	public abstract RequestResult parseResponse(String str);
	
	private Response.Listener responseListener = new StringResponseListener(this);
	
	public StringRequestBase(RequestCallback callback){
		this.callback = callback;
		requestQueue = RequestQueueHolder.getRequestQueue();
	}
	
	public void fetch(){
		send(Method.GET);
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
		try{
			StringBuilder requestSb = new StringBuilder();
			requestSb.append(url);
			if(params!=null && !params.isEmpty()){
				requestSb.append('?');
				Iterator it = params.entrySet().iterator();
				while(it.hasNext()){
					Map.Entry pair = (Map.Entry)it.next();
					requestSb.append((String)pair.getKey()).append('=').append(URLEncoder.encode((String)pair.getValue(), "UTF-8")).append('&');
				}
				requestSb.deleteCharAt(requestSb.length()-1);
			}
			request = new StringRequest(type, requestSb.toString(), responseListener, errorListener);
			requestQueue.add(request);

		}catch(Exception e2){
			e2.printStackTrace();
			// Build or queue failures, for example a null parameter value, reach the callback as
			// code -2 with null data.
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
	 * prepare replaces the map on each send, so entries put earlier vanish; put them from
	 * buildParams.
	 */
	protected void putParam(String key, String value){
		if (params == null){
			resetParams();
		}
		params.put(key, value);
	}
	
	public abstract void buildParams();
	
	public abstract String getTestUrl();
	
	public abstract String getUrl();

}
