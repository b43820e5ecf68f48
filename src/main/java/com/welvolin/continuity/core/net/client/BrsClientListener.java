/*
 * Receives connecting, connected and resuming events; resuming carries a length and digest.
 */
package com.welvolin.continuity.core.net.client;

public interface BrsClientListener {
	public void connecting();
	public void connected();
	public void resuming(long length, byte[] digest);
}
