/*
 * Logs a description of each outgoing URI request through the owning HttpPolicy's logger, but only
 * when a logger is set and its tag is loggable at its level. Other request types are skipped.
 */
package com.evrovan.gamemall.dataprovider.net;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class LoggingHttpInterceptor
  implements HttpRequestInterceptor
{
  final HttpPolicy owner;

  LoggingHttpInterceptor(HttpPolicy owner)
  {
    this.owner = owner;
  }

  public void process(HttpRequest req, HttpContext ctx) {
    TagLogger tagLog = this.owner.logger;

    if (tagLog != null)
      if ((tagLog.isLoggable()) && ((req instanceof HttpUriRequest)))
        tagLog.println(HttpPolicy.describeRequest((HttpUriRequest)req));
  }
}
