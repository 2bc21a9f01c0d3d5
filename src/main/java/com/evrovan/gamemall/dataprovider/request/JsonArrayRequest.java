/*
 * Volley request that decodes the whole body as UTF-8, ignoring any charset header, parses it into
 * a JSONArray and passes it to the listener given at construction. Volley runs the parsing on a
 * worker thread, and for a queue from Volley.newRequestQueue it delivers on the main thread. A
 * body that is not a JSON array becomes a ParseError wrapping the JSONException, which
 * RequestErrorListener maps to -3.
 */
package com.evrovan.gamemall.dataprovider.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * request json array
 *
 */
public class JsonArrayRequest extends Request{

	private Response.Listener listener;
	private Map params;
	
	public JsonArrayRequest(int method, String url, Map params,
			Response.Listener responseLister, Response.ErrorListener errorLister) {
		super(method, url, errorLister);
		this.listener = responseLister;
		this.params = params;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		Response result = null;
		try {
			String jsonString = new String(response.data, "UTF-8");
			JSONArray jsonArray = new JSONArray(jsonString);
			// The cache entry built from the response headers lets Volley answer a later identical
			// request from cache when caching is on.
			result = Response.success(jsonArray, HttpHeaderParser.parseCacheHeaders(response));
		}catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}

	@Override
	protected void deliverResponse(Object response) {
		JSONArray jsonArray = (JSONArray)response;
		notifyListener(jsonArray);
	}
	
	protected void notifyListener(JSONArray jsonArray){
		this.listener.onResponse(jsonArray);
	}

	@Override
	protected Map getParams() {
		return params;
	}

}
