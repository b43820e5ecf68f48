package com.welvolin.continuity.core.net.client.impl;

import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.welvolin.continuity.core.exceptions.stdexceptions.DiskSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.MaximumServerSessionsReached;
import com.welvolin.continuity.core.exceptions.stdexceptions.QuotaSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServerBlockedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountClearedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountDisabledException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsNotPairedToServerException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsUnPairedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountStoreDoesNotExistException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ContainerInvalidStateException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IllegalFileVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncorrectChecksumException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidLengthException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentSignatureException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.InvalidParentVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.NetworkException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ServerLicenceExpired;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.Unauthorised;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.UnauthorisedServer;
import com.welvolin.continuity.core.license.LicenseException;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.BrsHttpMethod;
import com.welvolin.continuity.core.net.client.ConnectionListener;
import com.welvolin.continuity.core.net.http.HttpConstants;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.ProtocolException;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;

/**
 * Base request implementation.
 */
public class RequestImpl implements ConnectionListener {

  /** Client to use for all requests. */
  protected HttpClient client = null;

  /** BRS URL. */
  protected String url = null;

  /** List of listeners. */
  protected Set<BrsClientListener> listeners = new HashSet<BrsClientListener>();

  /** List of active methods. */
  protected List<BrsHttpMethod> active = new Vector<BrsHttpMethod>();

  /** Agent version. */
  protected String version = "1.1.1";

  /** Agent build id. */
  protected String buildId = "0";

  private static final Logger LOG = Logger.getLogger(RequestImpl.class);

  /**
   * Constructs an instance.
   *
   * @param manager
   *          Client connection manager.
   * @param client
   *          Pre-configured http client.
   * @param url
   *          BRS url.
   */
  public RequestImpl(BrsClientConnectionManager manager, HttpClient client, String url)
      throws IllegalArgumentException {
    this.client = client;
    this.url = url;

    // Registering here routes the manager's connecting and connected events to this instance,
    // which forwards them to the listeners of calls in progress.
    manager.attach(this);
  }

  /**
   * Sets the agent version number used by this request.
   * 
   * @param version
   *          Agent version number; ignored if null.
   */
  public void setVersion(String version) {
    // A null keeps the current value, so the defaults "1.1.1" and "0" stay until a real value is
    // set.
    if (version != null) {
      this.version = version;
    }
  }

  /**
   * Sets the agent build Id used by this request.
   * 
   * @param buildId
   *          Agent build Id; ignored if null.
   */
  public void setBuildId(String buildId) {
    if (buildId != null) {
      this.buildId = buildId;
    }
  }

  /**
   * Base request submission.
   *
   * @param method
   *          HTTP method.
   * @param path
   *          Request path.
   * @param entity
   *          Request entity.
   * @param handler
   *          Response handler.
   * @param listener
   *          Client listener.
   * @param state
   *          Current processing state (for cancellation).
   *
   * @throws RequestFailedException
   *           The request has failed.
   * @throws ClientException
   *           There is a problem with the client processing data.
   */
  public void submit(String method, String path, RequestEntity entity, Handler handler,
      BrsClientListener listener, State state) throws RequestFailedException, ClientException {
    // Perform the request.
    BrsHttpMethod request = null;
    int rc = 0;
    boolean redirect = false;

    try {
      String location = url + path;
      // The listener is in the shared set only while this call runs; the finally block removes it
      // again.
      listeners.add(listener);
      // Each pass builds a fresh method. A 301 or 302 with a Location header loops to the new
      // address. One without that header leaves the loop and is handled as an error status below.
      do {
        request = new BrsHttpMethod(location);
        request.attach(listener);
        // Chunked transfer matches the unknown length (-1) that BrsRequestEntity reports.
        request.setContentChunked(true);
        request.addRequestHeader("Content-Type", "application/x-welvolin-fp");
        request.addRequestHeader("Client-Version", version);
        request.addRequestHeader("Client-BuildId", buildId);

        // Use the 100-continue handshake before sending the body.
        request.getParams().setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE, true);

        request.getParams().setCredentialCharset("UTF-8");
        // With a null entity the request goes out without a body.
        if (entity != null) {
          request.setRequestEntity(entity);
        }
        // Kept in active while in flight; it leaves the list when redirected and in the finally
        // block.
        active.add(request);

        // Send...
        client.executeMethod(request);

        rc = request.getStatusCode();
        redirect = false;
        if (rc == HttpConstants.HTTP_MOVED_PERMANENTLY || rc == HttpConstants.HTTP_MOVED_TEMPORARILY) {
          Header hdr = request.getResponseHeader("location");
          if (hdr != null) {
            // The Location value is URL-decoded before use, so an encoded path such as "%2Fbrs"
            // becomes "/brs".
            location = URLDecoder.decode(hdr.getValue(), "UTF-8");
            redirect = true;
            // Released before the next pass so the connection goes back to the manager instead of
            // staying with the abandoned method.
            request.releaseConnection();
            active.remove(request);
          }
        }
      } while (redirect);

      // Parse response.
      if (request.getStatusCode() == HttpConstants.HTTP_OK) {
        // The handler must read the whole body here, because the finally block releases the
        // connection as soon as this returns.
        handler.process(request.getResponseBodyAsStream());
        return;
      }
    } catch (SSLPeerUnverifiedException x) {
      // An unverified server certificate is reported as an unauthorised server, not as a network
      // failure.
      throw new UnauthorisedServer(x);
    } catch (ConnectException x) {
      // When the caller's state is already CANCELLED, the failure is reported as a cancellation
      // instead. The same rule applies to every I/O branch below.
      if (state != null && state.state.equals(State.STATE.CANCELLED)) {
        throw new TransferCancelledException("Transfer cancelled.");
      }
      throw new RequestFailedException(x);
    } catch (SocketTimeoutException x) {
      if (state != null && state.state.equals(State.STATE.CANCELLED)) {
        throw new TransferCancelledException("Transfer cancelled.");
      }
      throw new RequestFailedException(x);
    } catch (ProtocolException x) {
      if (state != null && state.state.equals(State.STATE.CANCELLED)) {
        throw new TransferCancelledException("Transfer cancelled.");
      }
      throw new RequestFailedException(x);
    } catch (java.net.ProtocolException x) {
      if (state != null && state.state.equals(State.STATE.CANCELLED)) {
        throw new TransferCancelledException("Transfer cancelled.");
      }
      throw new RequestFailedException(x);
    } catch (IOException x) {
      if (state != null && state.state.equals(State.STATE.CANCELLED)) {
        throw new TransferCancelledException("Transfer cancelled.");
      }
      // The specific I/O exceptions above must be caught before this one. Any other I/O error
      // becomes NetworkException rather than RequestFailedException.
      throw new NetworkException(x);
    } catch (RequestFailedException x) {
      // Rethrown unchanged so the catch-all below does not wrap them in ClientException.
      throw x;
    } catch (TransferCancelledException x) {
      throw x;
    } catch (Exception x) {
      throw new ClientException(x);
    } finally {
      // Always release the connection.
      if (request != null) {
        // Runs on every exit, including the normal return after the handler and every thrown
        // error.
        request.releaseConnection();
      }
      listeners.remove(listener);
      // If the first BrsHttpMethod could not be built, request is null and this remove does
      // nothing.
      active.remove(request);
    }

    // Respond to error.
    error(request, rc);

    // Reached only for a non-200 status that error() did not map to an exception, including a
    // redirect without a Location header.
    LOG.warn(String.format("Unable to match status code (%s) to a known agent error", rc));

    // method is the verb string and only decides whether the status text is appended. The text
    // follows the message with no separator.
    if (method != null) {
      throw new ClientException("Unable to retrieve information from server."
          + request.getStatusText());
    } else {
      throw new ClientException("Unable to retrieve information from server.");
    }
  }

  /**
   * Sets the BRS URL to connect to.
   *
   * @param url
   *          BRS server URL.
   */
  public void setURL(String url) {
    this.url = url;
  }

  /** {@inheritDoc} */
  public void connecting(HttpConnection connection) {
    try {
      // An exception from any listener is swallowed and never reaches the caller, but it also
      // skips the listeners not yet notified.
      for (BrsClientListener listener : listeners) {
        if (listener != null) {
          listener.connecting();
        }
      }
    } catch (Exception x) {
    }
  }

  /** {@inheritDoc} */
  public void connected(HttpConnection connection) {
    try {
      for (BrsClientListener listener : listeners) {
        if (listener != null) {
          listener.connected();
        }
      }
    } catch (Exception x) {
    }
  }

  /**
   * An error has occurred, respond to it and pass it to the client.
   *
   *
   * @param method
   *          HTTP method used for the request.
   * @param rc
   *          Error code.
   *
   * @throws RequestFailedException
   *           (Likely), request timed out.
   * @throws ClientException
   *           There is a problem with the version of this client.
   * @throws Unauthorised
   *           Invalid credentials for connection.
   * @throws ServerLicenceExpired
   *           The server license has expired.
   * @throws LicenseException
   *           Invalid reason code for license failure.
   */
  protected void error(HttpMethod method, int rc) throws Unauthorised, ServerLicenceExpired,
  RequestFailedException, ClientException {
    String text;

    // Without a method there is no status text, so nothing is thrown and the caller raises its own
    // generic error.
    if (method != null) {
      text = method.getStatusText();
    } else {
      // No fault data in basic http response...
      return;
    }

    // Codes not listed fall through and return normally, so every caller must throw afterwards.
    switch (rc) {
      case HttpConstants.HTTP_UNAUTHORIZED:
        throw new Unauthorised("Access denied to BRS server." + text);
      // 503 is read as an expired server license, never as a generic unavailable service.
      case 503:
        throw new ServerLicenceExpired("Server license expired");
      case HttpConstants.HTTP_ILLEGAL_FILE_VERSION:
        throw new IllegalFileVersionException("Received file version is illegal");
      case HttpConstants.HTTP_INVALID_FILE_LENGTH:
        throw new InvalidLengthException("Received file is incorrect size");
      case HttpConstants.HTTP_INVALID_FILE_SIGNATURE:
        throw new IncorrectChecksumException("Received file has incorrect signature");
      case HttpConstants.HTTP_INSUFFICIENT_ACCOUNT_SPACE:
        throw new QuotaSpaceException("Insufficient account space on BRS server");
      case HttpConstants.HTTP_IOEXCEPTION:
        throw new RequestFailedException("I/O exception during transfer");
      case HttpConstants.HTTP_INSUFFICIENT_SERVER_SPACE:
        throw new DiskSpaceException("Insufficient account space on BRS server");
      case HttpConstants.HTTP_INVALID_PARENT_SIGNATURE:
        throw new InvalidParentSignatureException("Invalid parent signature");
      case HttpConstants.HTTP_INVALID_PARENT_VERSION:
        throw new InvalidParentVersionException("Invalid parent version");
      case HttpConstants.HTTP_ACCOUNT_INACTIVE:
        throw new AccountDisabledException("Account disabled, access denied to BRS server.");
      case HttpConstants.HTTP_ACCOUNT_CLEARED:
        throw new AccountClearedException("Account cleared.");
      case HttpConstants.HTTP_MAXIMUM_SERVER_SESSIONS_REACHED:
        throw new MaximumServerSessionsReached("Maximum servers sessions reached.");
      case HttpConstants.HTTP_ACCOUNT_STORE_DOES_NOT_EXIST:
        throw new AccountStoreDoesNotExistException("Account store does not exist.");
      case HttpConstants.HTTP_CONTAINERS_BEING_TRANSFERRED:
        throw new ServerBlockedException("Server is blocking incoming connections");
      case HttpConstants.HTTP_ACCOUNT_NOT_PAIRED_TO_AGENT:
        throw new AccountIsUnPairedException("User account is unpaired.");
      case HttpConstants.HTTP_CONTAINER_INVALID:
        throw new ContainerInvalidStateException("Container is an invalid state.");
      case HttpConstants.HTTP_ACCOUNT_NOT_PAIRED_TO_SERVER:
        throw new AccountIsNotPairedToServerException(
            "The server uuid specified does not match the current server uuid.");

        // Licensing error: status text carries "<code>:<description>".
      case 599: {
        // UNKNOWN's code is kept when the text has no colon, is null, or starts with a non-number.
        int icode = ValidationResult.Reason.UNKNOWN.getCode();
        String description = text;

        try {
          int indexOfColon = text.indexOf(":");

          if (indexOfColon != -1) {
            String code = description.substring(0, indexOfColon);
            // For example, "12:Expired" gives code 12. "abc:x" throws NumberFormatException, which
            // is caught below, leaving UNKNOWN.
            icode = Integer.parseInt(code);
            description = description.substring(indexOfColon + 1);
          }
        } catch (Exception x) {
        }

        throw new LicenseException(icode);
      }
    }
  }

  /**
   * Holds the processing state of an operation currently being performed against BRS.
   */
  public static class State {
    /**
     * State.
     *
     * <ul>
     * <li>OK: All is good.</li>
     * <li>CANCELLED: Operation has been cancelled</li>
     * </ul>
     */
    public enum STATE {
      OK, CANCELLED;
    };

    /**
     * Catch blocks in submit and in the response parser read this after an I/O failure to tell a
     * cancellation from a network error.
     */
    public State.STATE state = STATE.OK;

    public State(State.STATE state) {
      this.state = state;
    }
  };

  /** For processing responses. */
  public interface Handler {
    /**
     * Process the response stream.
     *
     * @param in
     *          Input stream.
     *
     * @throws RequestFailedException
     *           (likely), Response indicated an incorrect processing state.
     * @throws ClientException
     *           There is a problem with the version of this client.
     */
    void process(InputStream in) throws RequestFailedException, ClientException;
  };
}
