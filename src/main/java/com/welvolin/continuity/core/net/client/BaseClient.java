package com.welvolin.continuity.core.net.client;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.impl.SessionImpl;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.ProxyHost;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;

/*
 * Transport Client that maintains a Session in a stateless WEB environment
 */
public class BaseClient {
	/** Default Version.Revision Number */
	public static final String DEFAULT_VERSION = "1.1.1";
	/** Default Build ID */
	public static final String DEFAULT_BUILDID = "0";
	/**
	 * Does nothing; callers may invoke it before creating clients without side effects.
	 */
	public static void initialise() {
	}

	private static final int TIMEOUT = 5000;
	private static final boolean USESSL = true;
	private static final int MAX_HOST_CONNECTIONS = 4;
	protected HttpClient client = null;
	protected HostConfiguration configuration = null;
	protected Credentials credentials = null;
	protected String url = null;
	protected BrsClientConnectionManager manager = null;
	private Protocol https = null;
	private int timeout = TIMEOUT;
	private boolean useSSL = USESSL;

	private SessionImpl sessionImpl = null;
	protected String version = DEFAULT_VERSION;
	protected String buildId = DEFAULT_BUILDID;

	public BaseClient(String host, int port, String url, String realm, String loginID, String password, boolean ssl, String[] hosts) throws IllegalArgumentException {
		// remove leading and trailing spaces
		if (host == null || (host = host.trim()).length() == 0)
			throw new IllegalArgumentException("Invalid BRS server address");
		// Accepts only 1..65535; zero and negative ports are rejected.
		if (!(port > 0 && port <= 65535))
			throw new IllegalArgumentException("Invalid BRS server port");
		if (url == null)
			throw new IllegalArgumentException("Invalid BRS URL");
		else
			this.url = url;

		useSSL = ssl;

		// initialise
		configuration = new HostConfiguration();
		manager = new BrsClientConnectionManager();
		credentials = new UsernamePasswordCredentials(loginID, password);
		HttpConnectionManagerParams params = manager.getParams();

		// choose the protocol for the host
		if (useSSL) {
			// Register the HTTPS protocol with a default port of 8443
			https = new Protocol("https", new SSLProtocolSocketFactory(), 8443);
			// The explicit port given here is used; the protocol's 8443 applies only where no port
			// is supplied.
			configuration.setHost(host, port, https);
		} else {
			// Assume HTTP (by default)
			configuration.setHost(host, port);
		}

		// connection options
		params.setMaxConnectionsPerHost(configuration, MAX_HOST_CONNECTIONS);
		// At construction this is the 5000 ms default; setConnectionTimeout changes it afterwards.
		params.setConnectionTimeout(timeout);
		params.setStaleCheckingEnabled(true);
		manager.setParams(params);

		// Configure the HTTP Client
		client = new HttpClient(manager);
		// Credentials go with the first request instead of waiting for a challenge, and
		// AuthScope.ANY offers them to any host or realm.
		client.getParams().setAuthenticationPreemptive(true);
		client.setHostConfiguration(configuration);
		client.getState().setCredentials(AuthScope.ANY, credentials);

		// create a Session Implementation instance to do the Session work
		sessionImpl = new SessionImpl(manager, client, this.url);
	}

	/**
	 * Null is ignored so the client and its session always carry the same version.
	 */
	public void setVersion(String version) {
		if (version != null) {
			this.version = version;
			sessionImpl.setVersion(version);
		}
	}

	public void setBuildId(String buildId) {
		if (buildId != null) {
			this.buildId = buildId;
			sessionImpl.setBuildId(buildId);
		}
	}

	/**
	 * Null or blank values are ignored; the trimmed URL is stored and passed on to the session.
	 */
	public void setURL(String url) {
		if (url != null && (url = url.trim()).length() > 0) {
			this.url = url;
			sessionImpl.setURL(this.url);
		}
	}

	/**
	 * A null or blank host removes the proxy; the port is not checked.
	 */
	public void setProxy(String host, int port) {
		// remove leading and trailing spaces
		if (host == null || (host = host.trim()).length() == 0) {
			configuration.setProxyHost(null);			
		} else {
			configuration.setProxyHost(new ProxyHost(host, port));
		}
	}

	/**
	 * Clearing the proxy leaves any earlier proxy credentials in the client state.
	 */
	public void setProxy(String host, int port, String username, String password) {
		// remove leading and trailing spaces
		if (host == null || (host = host.trim()).length() == 0) {
			configuration.setProxyHost(null);
		} else {
			configuration.setProxyHost(new ProxyHost(host, port));
	
			// Pass on alternative Credentials for Proxy
			client.getState().setProxyCredentials(AuthScope.ANY,
					new UsernamePasswordCredentials(username, password));
		}
	}

	/**
	 * Static setting: it affects every BrsHttpMethod built afterwards, for all clients.
	 */
	public void setRetries(int retries) {
		BrsHttpMethod.setRetries(retries);
	}
	
	/**
	 * Zero or negative values are ignored and the previous timeout stays.
	 */
	public void setConnectionTimeout(int timeout) {
		if (timeout>0) {
			this.timeout = timeout;
			manager.getParams().setConnectionTimeout(timeout);
		}
	}

	/**
	 * Returns the previous size so the caller can restore it.
	 */
	public int setReceiveBufferSize(int size) {
		HttpConnectionManagerParams params = manager.getParams();
		int old = params.getReceiveBufferSize();
		params.setReceiveBufferSize(size);
		return old;
	}

	/**
	 * Shuts the pool down; the client cannot make requests after this.
	 */
	public void release() {
		manager.shutdown();
	}

	/**
	 * Asks the session for a home server and switches to it when one is returned
	 * @return returns the new server, or null if none was returned
	 */
	public String home(BrsClientListener listener) throws RequestFailedException, ClientException {
		String server = null;
		// The session URL is switched only when a server is returned.
		if( (server = sessionImpl.home(listener)) != null) {
			setURL(server);
		}
		return server;
	}

	public HttpClient getClient() {
		return client;
	}

}
