/*
 * Checks that a timeout set on BaseClient reaches the connection parameters of its HttpClient's
 * connection manager, without sending any request.
 */
package com.welvolin.continuity.core.net.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseClientTest {
    @Test
    public void connectionTimeoutReachesTheConnections() {
        BaseClient client = new BaseClient("127.0.0.1", 8443, "/agent/brs", "agent", "demo", "secret", false, null);
        client.setConnectionTimeout(1234);
        assertEquals(1234, client.getClient().getHttpConnectionManager().getParams().getConnectionTimeout());
    }
}
