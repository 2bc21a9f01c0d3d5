package com.evrovan.gamemall.dataprovider.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds one process-wide Volley queue. init must run before any request base is constructed, or
 * that constructor throws IllegalStateException. release cancels requests tagged with the context
 * but keeps the queue.
 */
public class RequestQueueHolder {
	
	private static RequestQueue requestQueue;
	
	public static RequestQueue getRequestQueue(){
		if(requestQueue == null){
			 throw new IllegalStateException("RequestQueue not initialized");
		}else{
			return requestQueue;
		}
	}
	
	public static void init(Context context){
		requestQueue = Volley.newRequestQueue(context);
	}
	
	public static void release(Context context){
		if(requestQueue!=null){
			requestQueue.cancelAll(context);
		}
	}

}
