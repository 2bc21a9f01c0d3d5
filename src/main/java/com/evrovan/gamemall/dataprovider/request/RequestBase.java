/*
 * Holds the state that every request base shares: the parameter map, callback, queue, URL, log
 * tag, and one RequestErrorListener bound to this object. appendParams turns the map into a query
 * string sorted by name, ignoring case, and form-encoded as UTF-8.
 */
package com.evrovan.gamemall.dataprovider.request;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestBase{
	
	private static String ENCODING = "UTF-8";
	
	protected Map params;
	protected RequestCallback callback;
	protected RequestQueue requestQueue;
	protected Response.ErrorListener errorListener = new RequestErrorListener(this);
	protected String url;
	protected String tag;

	/**
	 * A null map leaves the URL unchanged, but an empty map still adds a bare '?'. For example,
	 * {b=2, A=x y} gives url?A=x+y&b=2.
	 */
	protected String appendParams(String url){
		if(params!=null){
			String paramsStr = encodeParams();
			url = url + "?" + paramsStr;
		}
		return url;
	}

	protected List getSortedParams(){
		List sortedParams = new LinkedList();
		Iterator it = params.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry pair = (Map.Entry)it.next();
			sortedParams.add(new BasicNameValuePair((String)pair.getKey(), (String)pair.getValue()));
		}
		Collections.sort(sortedParams, new ParamComparator(this));
		return sortedParams;
	}

	protected String encodeParams(){
		List sortedParams = getSortedParams();
		return URLEncodedUtils.format(sortedParams, ENCODING);
	}

}
