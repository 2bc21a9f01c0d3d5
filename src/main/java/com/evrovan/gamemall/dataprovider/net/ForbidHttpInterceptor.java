/*
 * Aborts each outgoing request with a RuntimeException while HttpPolicy.forbidHttp holds true. A
 * null or false value lets the request through.
 */
package com.evrovan.gamemall.dataprovider.net;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

class ForbidHttpInterceptor
  implements HttpRequestInterceptor
{
  public void process(HttpRequest req, HttpContext ctx)
  {
    if ((HttpPolicy.forbidHttp.get() != null) && (HttpPolicy.forbidHttp.get().booleanValue()))
      throw new RuntimeException("This thread forbids HTTP requests");
  }
}
