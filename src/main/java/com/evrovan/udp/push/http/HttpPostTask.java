/*
 * Sends one form-encoded HTTP POST and reports the outcome through the task's callback. run builds
 * the request from the url, params, timeouts and user agent, then executes it with the task's own
 * client. A 200 body goes to the parser, or straight to onSuccess when there is no parser. Any
 * other status, or a caught exception, becomes a CodedPushException passed to onError. The
 * client's connection manager is shut down when run ends, so each task serves one request.
 */
package com.evrovan.udp.push.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import com.evrovan.udp.push.error.CodedPushException;
import org.apache.http.NameValuePair;

public class HttpPostTask extends HttpTask {
	List params = null;
	String userAgent = null;
	DefaultHttpClient httpClient;

	public HttpPostTask(ResponseParser parser, String url, List params,
			ResponseCallback callback, String userAgent) {
		this.parser = parser;
		this.url = url;
		this.params = params;
		this.userAgent = userAgent;
		this.callback = callback;
		// The field always starts null in a new instance, so each task gets its own client.
		if (httpClient == null) {
            httpClient = new DefaultHttpClient();
        }
	}

	@Override
	public void run() {
		try {
			request = new HttpPost(url);
			// The timeout values come from HttpTask and are 30000 ms each unless a subclass or
			// caller changes them.
			request.getParams().setParameter("http.connection.timeout", this.connectTimeout);
			request.getParams().setParameter("http.socket.timeout", this.socketTimeout);
			
			if (params != null && params.size() > 0) {
				// Each element of params must be a NameValuePair; its name and value are copied
				// and sent UTF-8 url-encoded, so a=1 and b=x y become a=1&b=x+y.
				List list = new ArrayList();
				for (Iterator i = params.iterator(); i.hasNext();) {
					NameValuePair p = (NameValuePair) i.next();
					list.add(new BasicNameValuePair(p.getName(), p
							.getValue()));
				}
				((HttpPost) request).setEntity(new UrlEncodedFormEntity(list,
						"UTF-8"));
			}

			if (!TextUtils.isEmpty(userAgent)) {
				request.addHeader("user-agent", userAgent);
			}
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
				response.getEntity().writeTo(bytearrayoutputstream);
				// The body bytes are decoded with the platform default charset and trimmed before
				// parsing.
				String resp = new String(bytearrayoutputstream.toByteArray())
						.trim();
				bytearrayoutputstream.close();
				if (parser != null) {
					Object data = parser.parse(resp);
					// Success needs both a callback and a non-null parse result; return skips
					// super.run, but the finally block still shuts the client down.
					if (callback != null && data != null) {
						callback.onSuccess(data);
						return;
					}
					// A null result, or one whose toString is empty, is reported as code 8.
					if (data == null
							|| (data != null && "".equals(data.toString()))) {
						CodedPushException e = new CodedPushException(
								8,
								"data read exception");
						callback.onError(e);
					}
				} else {
					callback.onSuccess(resp);
				}
			} else {
				CodedPushException e = new CodedPushException(
						8, "Response Code Error"+statusCode);
				callback.onError(e);
			}
		} catch (IllegalArgumentException ex) {
			// HttpPost throws IllegalArgumentException for a url it cannot parse, and that case is
			// reported as code 8.
			CodedPushException e = new CodedPushException(
					8, "connect error");
			callback.onError(e);
		} catch (ConnectTimeoutException ex) {
			// Connect and read timeouts both map to code 6, as does the encoding failure below.
			CodedPushException e = new CodedPushException(
					6, "connect timeout");
			callback.onError(e);
		} catch (SocketTimeoutException ex) {
			CodedPushException e = new CodedPushException(
					6, "read timeout");
			callback.onError(e);
		} catch (UnsupportedEncodingException ex) {
			CodedPushException e = new CodedPushException(
					6, "编码错误");
			callback.onError(e);
		} catch (HttpHostConnectException ex) {
			// HttpHostConnectException maps to code 2 and ClientProtocolException to 7. These
			// IOException subtypes must be caught before the general IOException, which maps to
			// code 8.
			CodedPushException e = new CodedPushException(
					2, "连接错误");
			callback.onError(e);
		} catch (ClientProtocolException ex) {
			CodedPushException e = new CodedPushException(
					7,
					"客户端协议异常");
			callback.onError(e);
		} catch (IOException ex) {
			CodedPushException e = new CodedPushException(
					8, "数据读取异常");
			callback.onError(e);
		} finally {
			// This runs on every path, including the early return, so the client cannot serve
			// another request afterward.
			httpClient.getConnectionManager().shutdown();
		}
		// HttpTask.run has an empty body, so this call does no work.
		super.run();
	}
}
