/*
 * Builds one HttpClient from a DefaultHttpClient with 60-second connect and read timeouts, an 8 KB
 * socket buffer and plain http/https schemes on ports 80 and 443. Every HttpClient method forwards
 * unchanged to that client. As a result, the two interceptors added in the constructor see each
 * request sent through any execute overload. close shuts the connection manager down.
 */
package com.evrovan.gamemall.dataprovider.net;

import android.util.Log;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * The HTTP client of FileCache: a DefaultHttpClient on SafeConnManager whose requests pass
 * ForbidHttpInterceptor (a thread may forbid HTTP through forbidHttp) and LoggingHttpInterceptor
 * (prints each request as a curl line when the "HttpPolicy" tag is loggable at VERBOSE).
 */
public final class HttpPolicy
  implements HttpClient
{
  private static final int SOCKET_TIMEOUT = 60000;

  /**
   * Per thread, so a flag set on one thread leaves requests from other threads alone; a thread
   * that never set it reads null.
   */
  static ThreadLocal<Boolean> forbidHttp = new ThreadLocal<Boolean>();

  private final HttpClient delegate;
  /**
   * Assigned after LoggingHttpInterceptor receives this, so it is still null while that
   * interceptor is being constructed.
   */
  TagLogger logger;

  /**
   * @param ua not used: FileCache asks for no user agent
   */
  public static HttpPolicy create(String ua)
  {
    HttpParams params = new BasicHttpParams();
    // Both values are milliseconds: 60000 gives 60 seconds to connect and 60 seconds between
    // reads.
    HttpConnectionParams.setConnectionTimeout(params, SOCKET_TIMEOUT);
    HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
    HttpConnectionParams.setSocketBufferSize(params, 8192);
    SchemeRegistry schemes = new SchemeRegistry();
    schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    return new HttpPolicy(new SafeConnManager(params, schemes), params);
  }

  private HttpPolicy(ClientConnectionManager manager, HttpParams params)
  {
    DefaultHttpClient client = new DefaultHttpClient(manager, params);
    // Interceptors run in the order added, so the forbid check sees a request before it is logged.
    client.addRequestInterceptor(new ForbidHttpInterceptor());
    client.addRequestInterceptor(new LoggingHttpInterceptor(this));
    this.delegate = client;
    this.logger = new TagLogger("HttpPolicy", Log.VERBOSE);
  }

  public void close() {
    getConnectionManager().shutdown();
  }

  static String describeRequest(HttpUriRequest request)
  {
    StringBuilder builder = new StringBuilder("curl -X ");
    builder.append(request.getMethod()).append(' ');
    for (Header header : request.getAllHeaders()) {
      // Authorization and Cookie headers are skipped in any letter case, so the logged line
      // carries neither.
      if ("Authorization".equalsIgnoreCase(header.getName()) || "Cookie".equalsIgnoreCase(header.getName())) {
        continue;
      }
      builder.append("--header \"").append(header.toString().trim()).append("\" ");
    }
    HttpRequest original = request;
    // Inside the client the request reaches interceptors wrapped, and the wrapper's URI can be
    // just the path after rewriting. The original request's full URI is used when the original is
    // an HttpUriRequest; otherwise the wrapper's own URI is printed.
    if (request instanceof RequestWrapper) {
      original = ((RequestWrapper)request).getOriginal();
    }
    builder.append('"').append(original instanceof HttpUriRequest ? ((HttpUriRequest)original).getURI() : request.getURI()).append('"');
    return builder.toString();
  }

  public HttpParams getParams() {
    return this.delegate.getParams();
  }

  public ClientConnectionManager getConnectionManager() {
    return this.delegate.getConnectionManager();
  }

  /**
   * Each execute overload, like the two accessors above, passes straight to the delegate and adds
   * no behaviour of its own.
   */
  public HttpResponse execute(HttpUriRequest request) throws IOException, ClientProtocolException {
    return this.delegate.execute(request);
  }

  public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException, ClientProtocolException {
    return this.delegate.execute(request, context);
  }

  public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException, ClientProtocolException {
    return this.delegate.execute(target, request);
  }

  public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException, ClientProtocolException {
    return this.delegate.execute(target, request, context);
  }

  public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler) throws IOException, ClientProtocolException {
    return this.delegate.execute(request, handler);
  }

  public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException, ClientProtocolException {
    return this.delegate.execute(request, handler, context);
  }

  public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler) throws IOException, ClientProtocolException {
    return this.delegate.execute(target, request, handler);
  }

  public <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> handler, HttpContext context) throws IOException, ClientProtocolException {
    return this.delegate.execute(target, request, handler, context);
  }
}
