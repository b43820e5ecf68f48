/*
 * Reads the client's version and build identifier from HTTP request headers; each accessor returns
 * null when its header is absent.
 */
package com.welvolin.continuity.core.net.shared;

import javax.servlet.http.HttpServletRequest;

public class RequestHeaders {

  private static final String CLIENT_VERSION = "Client-Version";
  private static final String CLIENT_BUILD_ID = "Client-BuildId";

  public static String version(HttpServletRequest request) {
    return request.getHeader(CLIENT_VERSION);
  }

  public static String buildId(HttpServletRequest request) {
    return request.getHeader(CLIENT_BUILD_ID);
  }
}
