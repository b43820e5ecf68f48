/*
 * Issues two server-level requests over the shared HttpClient. ping drives HttpMethod objects
 * itself, following up to LOOPS redirects and mapping each transport exception to a project
 * exception. authenticate posts the key ID through the inherited submit with a local response
 * parser and returns the AccountStatus that parser filled.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.NetworkException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.UnauthorisedServer;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.BrsHttpMethod;
import com.welvolin.continuity.core.net.client.impl.RequestImpl;
import com.welvolin.continuity.core.net.shared.AccountStatus;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.ProtocolException;

public class GeneralImpl extends RequestImpl
{

	/**
	 * Caps ping at five requests: loops reaches 1 to 5 after each redirect, so the fifth
	 * redirected response ends the loop and fails the 200 check.
	 */
	public static final int LOOPS = 5; 

	/**
	 * Constructor.
	 * @param manager The connection manager.
	 * @param client The HTTP client.
	 * @param url The server URL.
	 * @throws IllegalArgumentException
	 */
	public GeneralImpl(BrsClientConnectionManager manager, HttpClient client, String url) throws IllegalArgumentException
	{
		super(manager, client, url);
	}
	
	/**
	 * Ping the server, following redirects.
	 * @param listener The client listener.
	 * @throws RequestFailedException
	 * @throws ClientException 
	 */
	public void ping(BrsClientListener listener) throws RequestFailedException, ClientException
	{
		int rc = 0;
		boolean redirected = false;
		boolean ok = false;
		int loops = 0;
		BrsHttpMethod method = null;
		String location = null;
		String servlet = "/ping";
		try
		{
			location = this.url + servlet;
			redirected = false;
			do
			{
				// Create the method
				method = new BrsHttpMethod(location);
				method.attach(listener);
				method.addRequestHeader("Content-Type", "application/x-welvolin-fp"); 
				method.setContentChunked(true);
				method.getParams().setCredentialCharset("UTF-8");
		 
				// Execute the request
				client.executeMethod(method);
	
				// We get the status code here
				rc = method.getStatusCode();
				redirected = false;
				// Only 301 and 302 are followed; a redirect without a Location header leaves the
				// loop and fails as a non-200 status.
				if (rc == HttpStatus.SC_MOVED_PERMANENTLY || rc == HttpStatus.SC_MOVED_TEMPORARILY)
				{
					Header hdr = method.getResponseHeader("location"); 		
					if (hdr != null)
					{
						// The decoded location replaces the whole URL, base and servlet path
						// alike.
						location = URLDecoder.decode(hdr.getValue(), "UTF-8");
						redirected = true;
						// The connection is released before the next iteration, because the method
						// variable is overwritten there.
						method.releaseConnection();
					} 
				}
			}
			while (redirected && ++loops < LOOPS);
			// 200 OK
			ok = method.getStatusCode() == HttpStatus.SC_OK;
		}
		catch (SSLPeerUnverifiedException x)
		{
			// SSLPeerUnverifiedException, ConnectException, SocketTimeoutException and both
			// ProtocolExceptions are all IOExceptions, so they are caught ahead of the generic
			// IOException catch.
			throw new UnauthorisedServer(x);
		}
		catch (ConnectException x)
		{
			throw new RequestFailedException(x);
		}
		catch (SocketTimeoutException x)
		{
			throw new RequestFailedException(x);
		}
		catch (ProtocolException x)
		{
			throw new RequestFailedException(x);
		}
		catch (java.net.ProtocolException x)
		{
			throw new RequestFailedException(x);
		}
		catch (IOException x)
		{
			// Any other I/O failure becomes NetworkException; non-I/O failures fall through to
			// ClientException.
			throw new NetworkException(x);
		}
		catch (Exception x)
		{
			throw new ClientException(x);
		}
		finally
		{
			if (method != null)
			{
				method.releaseConnection();
			}
			// The listener is removed on every exit path.
			listeners.remove(listener);
		}
		// Reached only without an exception; any final status other than 200 goes through the
		// inherited error() before the ClientException is thrown.
		if (!ok)
		{
			// Ouch
			error(method, rc);
			if (method != null)
			{
				throw new ClientException("Server 'ping' failed: " + method.getStatusText());
			}
			else
			{
				throw new ClientException("Server 'ping' failed");
			}
		}
	}
	
	/**
	 * Authenticate against the server.
	 * 	@param keyID The key ID.
	 * 	@return The account status.
	 * @throws ClientException 
	 * @throws RequestFailedException 
	 */
	public AccountStatus authenticate(String keyID, BrsClientListener listener) throws RequestFailedException, ClientException
	{
		// process builds a fresh AccountStatus on each call and lets AuthenticateResponseReader
		// fill it while parsing.
		final class Parser implements RequestImpl.Handler
		{
			
			RequestImpl.State state;
			
			AccountStatus status;
			
			public Parser(State state)
			{
				this.state = state;
			}

			public void process(InputStream in) throws RequestFailedException, ClientException
			{
				AuthenticateResponseReader reader = null;
				try
				{
					// Create a return object
					status = new AccountStatus();
					// Create the reader
					reader = new AuthenticateResponseReader(status);
					// Parse
					reader.parse(in);
				}
				catch (IOException x)
				{
					// A parse failure after the shared state became CANCELLED is reported as a
					// cancellation, not as a request failure.
					if (state != null && state.state.equals(RequestImpl.State.STATE.CANCELLED))
					{
						throw new TransferCancelledException("Transfer cancelled.");
					}
					throw new RequestFailedException(x);
				}
			}
			
		}
		State state = new State(RequestImpl.State.STATE.OK);
		Parser parser = new Parser(state);
		submit("POST", "/authenticate", new AuthenticateRequestEntity(keyID), parser, listener, state);
		// status stays null unless process ran.
		return parser.status;
	}

}
