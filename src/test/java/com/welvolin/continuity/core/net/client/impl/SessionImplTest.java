/*
 * Runs SessionImpl against a loopback HTTP server that answers every request under /a with a 302
 * pointing to the same path under /b, and answers /b with 200. The test records each request URI
 * the server receives. It then checks that the calls home, end, cleanup and submit each follow the
 * redirect exactly once, and that the response handler runs once.
 */
package com.welvolin.continuity.core.net.client.impl;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.io.IOUtils;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;

public class SessionImplTest {

    /** Requests under /a are redirected to the same request under /b on an absolute location. */
    @Test(timeout = 20000)
    public void followsAnAbsoluteRedirect() throws Exception {
        final List<String> requests = new Vector<String>();
        // Port 0 lets the system pick a free port, which is read back for the URLs.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String b = "http://127.0.0.1:" + server.getAddress().getPort() + "/b";
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String uri = exchange.getRequestURI().toString();
                requests.add(uri);
                // Reads the whole request body before responding.
                IOUtils.toByteArray(exchange.getRequestBody());
                if (uri.startsWith("/a/")) {
                    exchange.getResponseHeaders().add("Location", b + uri.substring(2));
                    // A length of -1 sends the 302 with no body.
                    exchange.sendResponseHeaders(302, -1);
                } else {
                    exchange.sendResponseHeaders(200, -1);
                }
                exchange.close();
            }
        });
        server.start();
        try {
            BrsClientConnectionManager manager = new BrsClientConnectionManager();
            HttpClient client = new HttpClient(manager);
            client.getHostConfiguration().setHost("127.0.0.1", server.getAddress().getPort());
            // "/a" is the base path placed in front of every session request.
            SessionImpl session = new SessionImpl(manager, client, "/a");
            final int[] processed = new int[1];

            // home returns the absolute location it was redirected to, not the base path.
            assertEquals(b, session.home(null));
            session.end(null, false);
            session.cleanup(null);
            session.submit("LIST", "/list/checkpoints", null, new RequestImpl.Handler() {
                public void process(InputStream in) {
                    processed[0]++;
                }
            }, null, null);

            // Every call appears twice, once at /a and once at /b, and the query string survives
            // the redirect.
            assertEquals(Arrays.asList("/a/session/home", "/b/session/home",
                    "/a/session/end?validate_license=false", "/b/session/end?validate_license=false",
                    "/a/cleanup/backup", "/b/cleanup/backup", "/a/list/checkpoints", "/b/list/checkpoints"), requests);
            // Although two responses arrived for submit, the handler ran exactly once.
            assertEquals(1, processed[0]);
        } finally {
            server.stop(0);
        }
    }
}
