/*
 * Abstract base for requests whose reply is a JSON array; a subclass supplies the parameters, both
 * URLs, the parser and a log tag. send rebuilds params through prepare, picks the test or live URL
 * by GameApplication.isDebugMode, appends the parameters as a query string and queues a
 * JsonArrayRequest on the shared queue. The parsed array then reaches the RequestCallback through
 * ArrayResponseListener, and transport errors reach it through the inherited RequestErrorListener.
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

import org.json.JSONArray;

public abstract class ArrayRequestBase extends RequestBase {
	
	public abstract String getLogTag();
	
	private boolean shouldCache = true;
	
	protected String TAG = ArrayRequestBase.class.getSimpleName();
	
	public abstract RequestResult parseResponse(JSONArray jsonArray);
	
	private Response.Listener responseListener = new ArrayResponseListener(this);
	
	public ArrayRequestBase(RequestCallback callback){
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
			// Values are URL-encoded but keys are not, and the order follows the HashMap. For
			// example, {page=2, q=a b} gives url?page=2&q=a+b or the reverse, and the trailing '&'
			// is then removed.
			if(params!=null && !params.isEmpty()){
				requestSb.append('?');
				Iterator it = params.entrySet().iterator();
				while(it.hasNext()){
					Map.Entry pair = (Map.Entry)it.next();
					requestSb.append((String)pair.getKey()).append('=').append(URLEncoder.encode((String)pair.getValue(), "UTF-8")).append('&');
				}
				requestSb.deleteCharAt(requestSb.length()-1);
			}
			request = new JsonArrayRequest(type, requestSb.toString(), params, responseListener, errorListener);
			request.setShouldCache(shouldCache);
			requestQueue.add(request);

		}catch(Exception e2){
			e2.printStackTrace();
			// Build or queue failures, such as a null parameter value, reach the callback as code
			// -2 with null data, and send returns null.
			if(callback!=null){
				callback.onFailure(-2, e2.getMessage(),null);
			}
			request = null;
		}

		return request;
	}

	public void prepare(){
		resetParams();
		buildParams();
	}
	
	public void setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
	}
	
	public abstract void buildParams();
	
	public abstract String getTestUrl();
	
	public abstract String getUrl();

}
