/*
 * Extends the pooled multi-threaded connection manager so that every connection returned by any of
 * the three getConnection overloads first passes through initialised, a no-op hook, and, when it
 * is not yet open, is reported to each attached listener through connecting. Listeners live in a
 * synchronized set, so a null is ignored and attaching one twice keeps one entry.
 */
package com.welvolin.continuity.core.net.client;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.httpclient.ConnectionPoolTimeoutException;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

public class BrsClientConnectionManager extends MultiThreadedHttpConnectionManager {
	private Set<ConnectionListener> listeners = Collections.synchronizedSet(new HashSet<ConnectionListener>());

	public HttpConnection getConnection(HostConfiguration configuration, long timeout) throws HttpException {
		HttpConnection connection = super.getConnection(configuration, timeout);
		initialised(connection);
		// Only a connection that is not yet open is reported, so a pooled connection reused while
		// still open raises no connecting event.
		if(!connection.isOpen()) {
			connecting(connection);
		}
		return connection;
	}
	public HttpConnection getConnection(HostConfiguration configuration) {
		HttpConnection connection = super.getConnection(configuration);
		initialised(connection);
		if(!connection.isOpen()) {
			connecting(connection);
		}
		return connection;
	}
	public HttpConnection getConnectionWithTimeout(HostConfiguration configuration, long timeout) throws ConnectionPoolTimeoutException {
		HttpConnection connection = super.getConnectionWithTimeout(configuration, timeout);
		initialised(connection);
		if(!connection.isOpen()) {
			connecting(connection);
		}
		return connection;
	}
	
	public void attach(ConnectionListener listener) {
		if(listener != null) listeners.add(listener);
	}
	public void detach(ConnectionListener listener) {
		if(listener != null) listeners.remove(listener);
	}
	public void initialised(HttpConnection connection) {
		// Noop
	}
	// only connecting is called as connected cannot be flagged
	public void connecting(HttpConnection connection) {
		// Notifying from an array copy lets a listener attach or detach during the loop without
		// breaking iteration of the set.
		for (ConnectionListener listener : listeners.toArray(new ConnectionListener[0])) {
			listener.connecting(connection);
		}
	}
}
