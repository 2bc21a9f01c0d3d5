package com.evrovan.udp.push.http;

import java.io.Serializable;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Base for runnable HTTP tasks: it holds the request, url, parser, callback and timeouts that
 * subclasses fill in and use, and its own run does nothing.
 */
public class HttpTask implements Serializable, Runnable {
	HttpUriRequest request = null;
	protected ResponseParser parser = null;
	protected String url = null;
	protected int connectTimeout = 30000;
	protected int socketTimeout = 30000;
	protected ResponseCallback callback = null;

	@Override
	public void run() {

	}
}
