/*
 * Volley request that passes the raw body, decoded as UTF-8 and ignoring any charset header, to
 * the listener given at construction. No JSON is parsed, so only an unsupported encoding turns a
 * reply into a ParseError. StringRequestBase creates it with the query string already in the URL.
 */
package com.evrovan.gamemall.dataprovider.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * request plain text
 *
 */
public class StringRequest extends Request{

	private Map params;
	private Response.Listener listener; 
	public StringRequest(int method, String url, Response.Listener responseLister, Response.ErrorListener errorLister) {
		super(method, url, errorLister);
		this.listener = responseLister;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		Response result = null;
		try {
			String content = new String(response.data, "UTF-8");
			result = Response.success(content, HttpHeaderParser.parseCacheHeaders(response));
		}catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void deliverResponse(Object response) {
		deliverString((String)response);
	}
	
	/**
	 * Protected hook so a subclass can change how the string reaches the listener.
	 */
	protected void deliverString(String str){
		listener.onResponse(str);
	}

	@Override
	protected Map getParams() {
		return params;
	}

}
