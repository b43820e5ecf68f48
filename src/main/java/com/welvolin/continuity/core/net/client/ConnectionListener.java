/*
 * Receives connecting and connected events, each with the HttpConnection concerned.
 */
package com.welvolin.continuity.core.net.client;

import org.apache.commons.httpclient.HttpConnection;

public interface ConnectionListener {
	public void connecting(HttpConnection connection);
	public void connected(HttpConnection connection);
}
