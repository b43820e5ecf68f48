package com.welvolin.continuity.core.net.client.impl;

import com.welvolin.continuity.common.util.NetworkUtil;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.NetworkException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.UnauthorisedServer;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.BrsHttpMethod;
import com.welvolin.continuity.core.net.client.impl.io.SessionStartResponseReader;
import com.welvolin.continuity.core.net.client.util.CompatibilityMatrix;
import com.welvolin.continuity.core.net.http.HttpConstants;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.RequestParameters;
import com.welvolin.continuity.core.net.shared.SessionStatus;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.TimeZone;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.ProtocolException;
import org.apache.commons.lang.StringUtils;

/**
 * Handles session management.
 */
public class SessionImpl extends RequestImpl {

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
  public SessionImpl(BrsClientConnectionManager manager, HttpClient client, String url)
      throws IllegalArgumentException {
    super(manager, client, url);
  }

  /**
   * Obtains the home BRS for an account.
   *
   * @param listener
   *          Client listener.
   *
   * @return The new URL to use.
   *
   * @throws RequestFailedException
   *           The home server could not be retrieved.
   * @throws ClientException
   *           There is a problem with the version of this client.
   */
  public String home(BrsClientListener listener) throws RequestFailedException, ClientException {
    // Perform the request.
    BrsHttpMethod method = null;
    int rc = 0;
    boolean redirect = false;

    try {
      // Unlike submit, this request sends no body, is not listed in active, and never maps a
      // failure to a cancellation.
      String location = url + "/session/home";
      // server follows the last redirect target. Without any redirect it stays the configured url.
      String server = url;
      listeners.add(listener);
      do {
        method = new BrsHttpMethod(location);
        method.attach(listener);
        method.setContentChunked(false);
        method.addRequestHeader("Content-Type", "application/x-welvolin-fp");
        method.getParams().setCredentialCharset("UTF-8");

        // Send...
        client.executeMethod(method);

        rc = method.getStatusCode();
        redirect = false;
        // Only a 301 or 302 carrying a Location header is followed. Without that header the loop
        // ends and the status is handled as an error.
        if (rc == HttpConstants.HTTP_MOVED_PERMANENTLY || rc == HttpConstants.HTTP_MOVED_TEMPORARILY) {
          Header hdr = method.getResponseHeader("location");
          if (hdr != null) {
            // Both values are decoded from the same header: one drives the next request, the other
            // becomes the result.
            location = URLDecoder.decode(hdr.getValue(), "UTF-8");
            server = URLDecoder.decode(hdr.getValue(), "UTF-8");
            redirect = true;
            // Released before the next pass so the connection returns to the manager.
            method.releaseConnection();
          }
        }
      } while (redirect);

      // Parse response.
      if (method.getStatusCode() == HttpConstants.HTTP_OK) {
        if (server.endsWith("/session/home")) {
          // The suffix is cut at its first occurrence. For example, a final target
          // "host/brs/session/home" returns "host/brs". A target without the suffix is returned
          // whole.
          return server.substring(0, server.indexOf("/session/home"));
        } else {
          return server;
        }
      }
    } catch (SSLPeerUnverifiedException x) {
      throw new UnauthorisedServer(x);
    } catch (ConnectException x) {
      throw new RequestFailedException(x);
    } catch (SocketTimeoutException x) {
      throw new RequestFailedException(x);
    } catch (ProtocolException x) {
      throw new RequestFailedException(x);
    } catch (java.net.ProtocolException x) {
      throw new RequestFailedException(x);
    } catch (IOException x) {
      throw new NetworkException(x);
    } catch (Exception x) {
      throw new ClientException(x);
    } finally {
      // Always release the connection.
      if (method != null) {
        // Also runs after a successful return, so the connection is always given back.
        method.releaseConnection();
      }
      listeners.remove(listener);
    }

    // Respond to error.
    error(method, rc);

    // The status text is appended with no separator.
    if (method != null) {
      throw new ClientException("Unable to get home server." + method.getStatusText());
    } else {
      throw new ClientException("Unable to get home server.");
    }
  }

  /**
   * Starts a backup session.
   *
   * @param matrix
   *          Version matrix to check it's against.
   * @param listener
   *          Client listener.
   * @param pairingId
   *          pairing id.
   * @param serverId
   *          the server Id of the server which the pairingId corresponds to.
   * @param checkpoint
   *          Checkpoint.
   * @param shortcutMappings
   *          Shortcut mappings sent with the request.
   * @param wirelessLanMacAddresses
   *          the wireless lan's MAC addesses, May be null
   *
   * @return Status.
   *
   * @throws RequestFailedException
   *           (likely), Session could not be started.
   * @throws ClientException
   *           There is a problem with the version of this client.
   */
  public SessionStatus startBackup(CompatibilityMatrix matrix, BrsClientListener listener,
      String pairingId, String serverId, CheckPoint checkpoint, ShortcutMappings shortcutMappings,
      String wirelessLanMacAddresses) throws RequestFailedException, ClientException {
    // Backups always ask the server to validate the license.
    return start(matrix, listener, "backup", true, pairingId, serverId, checkpoint,
        shortcutMappings, wirelessLanMacAddresses);
  }

  /**
   * Starts a restore session.
   *
   * @param matrix
   *          Version matrix to check it's against.
   * @param listener
   *          Client listener.
   *
   * @return Status.
   *
   * @throws RequestFailedException
   *           (likely), Session could not be started.
   * @throws ClientException
   *           There is a problem with the version of this client.
   */
  public SessionStatus startRestore(CompatibilityMatrix matrix, BrsClientListener listener)
      throws RequestFailedException, ClientException {
    // Restores skip license validation and send no pairing id, server id, checkpoint, mappings or
    // MAC addresses.
    return start(matrix, listener, "restore", false, null, null, null, null, null);
  }

  /**
   * Starts a session.
   *
   * @param matrix
   *          Version matrix to check it's against.
   * @param listener
   *          Client listener.
   * @param sessionType
   *          Type of session to start. One of 'backup' or 'restore'.
   * @param validateLicense
   *          if TRUE the license will be validated.
   * @param pairingId
   *          pairing id.
   * @param serverId
   *          the server Id of the server which the pairingId corresponds to.
   * @param checkpoint
   *          Checkpoint.
   * @param shortcutMappings
   *          Shortcut mappings sent with the request.
   * @param wirelessLanMacAddresses
   *          the wireless lan's MAC addesses, May be null
   *
   * @return Status.
   *
   * @throws RequestFailedException
   *           (likely), A valid checkpoint could not be found on the server.
   * @throws ClientException
   *           There is a problem with the version of this client.
   */
  private SessionStatus start(CompatibilityMatrix matrix, BrsClientListener listener,
      String sessionType, boolean validateLicense, String pairingId, String serverId,
      CheckPoint checkpoint, ShortcutMappings shortcutMappings, String wirelessLanMacAddresses)
          throws RequestFailedException, ClientException {
    // Parse response into a 'status' object.
    final class Parser implements Handler {
      /**
       * The same object is passed to submit, so both judge a cancellation by one state.
       */
      State state;
      SessionStatus status;

      public Parser(State state) {
        this.state = state;
      }

      /** {@inheritDoc} */
      public void process(InputStream in) throws RequestFailedException, ClientException {
        SessionStartResponseReader reader = null;
        try {
          // A fresh status is made per call. If parsing fails, the partly filled object is dropped
          // along with the exception.
          status = new SessionStatus();
          reader = new SessionStartResponseReader(status);
          reader.parse(in);
        } catch (IOException x) {
          if (state != null && state.state.equals(State.STATE.CANCELLED)) {
            throw new TransferCancelledException("Transfer cancelled.");
          }

          throw new RequestFailedException(x);
        }
      }
    };

    // Perform the request.
    State state = new State(State.STATE.OK);
    Parser parser = new Parser(state);

    RequestParameters parameters = new RequestParameters();
    // For example, a backup with pairing id "p1" adds session_type=backup, validate_license=true
    // and pairing_id=p1 before the agent meta data.
    parameters.add("session_type", sessionType);
    parameters.add("validate_license", String.valueOf(validateLicense));

    // Blank ids are left out of the query rather than sent as empty values.
    if (StringUtils.isNotBlank(pairingId)) {
      parameters.add("pairing_id", pairingId);
    }

    if (StringUtils.isNotBlank(serverId)) {
      parameters.add("server_id", serverId);
    }

    // These host details go into the query parameters.
    addAgentMetaDataToRequestHeader(parameters, wirelessLanMacAddresses);

    StartSessionRequestEntity entity = new StartSessionRequestEntity(checkpoint, shortcutMappings);
    // submit returns only after a 200 response has been parsed, so parser.status is non-null from
    // here on. Every other outcome throws.
    submit("POST", "/session/start?" + parameters, entity, parser, listener, state);

    // A server that flags itself incompatible is reported to the matrix before the version check
    // runs. A null matrix skips both.
    if (matrix != null && !parser.status.serverCompatible) {
      // version is the agent version, "1.1.1" unless setVersion supplied another.
      matrix.incompatible(version, parser.status.serverVersion);
    }

    if (matrix != null) {
      matrix.check(version, parser.status.serverVersion);
    }

    return parser.status;
  }

  /**
   * Populate the request object with the basic agent meta data
   *
   * @param parameters
   *          the object for storage of request meta data
   *
   * @param wirelessLanMacAddresses
   *          the wireless lan's MAC addesses
   *
   */
  private void addAgentMetaDataToRequestHeader(RequestParameters parameters,
      String wirelessLanMacAddresses) {
    parameters.add("computer_name", NetworkUtil.getComputerName());

    NetworkUtil.InetAddressComposite addresses = NetworkUtil.getLocalIPV4andIPV6Addresses();

    parameters.add("IPv4Addresses", addresses.getIpV4());
    parameters.add("IPv6Addresses", addresses.getIpV6());

    parameters.add("OS", OperatingSystem.name());
    // These are the JVM's default charset name and time zone id, for example "UTF-8" and "UTC".
    parameters.add("encoding", Charset.defaultCharset().displayName());
    parameters.add("timeZone", TimeZone.getDefault().getID());

    // May be blank for non wireless LAN users
    if (StringUtils.isNotBlank(wirelessLanMacAddresses)) {
      parameters.add("wirelessLanMacAddresses", wirelessLanMacAddresses);
    }
  }

  /**
   * Terminates an active session.
   *
   * @param listener
   *          Client listener.
   * @param validateLicense
   *          if TRUE the license will be validated.
   *
   * @throws RequestFailedException
   *           The server could not terminate the session.
   * @throws ClientException
   *           There is a problem with the version of this client.
   */
  public void end(BrsClientListener listener, boolean validateLicense) throws RequestFailedException,
      ClientException {
    // Perform the request.
    BrsHttpMethod method = null;
    int rc = 0;
    boolean redirect = false;

    try {
      RequestParameters parameters = new RequestParameters();
      parameters.add("validate_license", String.valueOf(validateLicense));

      // The parameters are only in this first URL. A redirect replaces the whole location, so the
      // query is sent again only if the server includes it in the Location header.
      String location = url + "/session/end?" + parameters;
      listeners.add(listener);
      do {
        method = new BrsHttpMethod(location);
        method.attach(listener);
        method.setContentChunked(false);
        method.addRequestHeader("Content-Type", "application/x-welvolin-fp");
        method.getParams().setCredentialCharset("UTF-8");

        // Send...
        client.executeMethod(method);

        rc = method.getStatusCode();
        redirect = false;
        if (rc == HttpConstants.HTTP_MOVED_PERMANENTLY || rc == HttpConstants.HTTP_MOVED_TEMPORARILY) {
          Header hdr = method.getResponseHeader("location");
          if (hdr != null) {
            location = URLDecoder.decode(hdr.getValue(), "UTF-8");
            redirect = true;
            method.releaseConnection();
          }
        }
      } while (redirect);

      // Parse response.
      if (method.getStatusCode() == HttpConstants.HTTP_OK) {
        return;
      }
    } catch (SSLPeerUnverifiedException x) {
      throw new UnauthorisedServer(x);
    } catch (ConnectException x) {
      throw new RequestFailedException(x);
    } catch (SocketTimeoutException x) {
      throw new RequestFailedException(x);
    } catch (ProtocolException x) {
      throw new RequestFailedException(x);
    } catch (java.net.ProtocolException x) {
      throw new RequestFailedException(x);
    } catch (IOException x) {
      throw new NetworkException(x);
    } catch (Exception x) {
      throw new ClientException(x);
    } finally {
      // Always release the connection.
      if (method != null) {
        method.releaseConnection();
      }
      listeners.remove(listener);
    }

    // Respond to error.
    error(method, rc);

    if (method != null) {
      throw new ClientException("Unable to terminate session with server" + method.getStatusText());
    } else {
      throw new ClientException("Unable to terminate session with server");
    }
  }

  /**
   * Performs cleanup operations.
   *
   * @param listener
   *          Client listener.
   *
   * @throws RequestFailedException
   *           The server could not perform the cleanup.
   * @throws ClientException
   *           There is a problem with the version of this client.
   */
  public void cleanup(BrsClientListener listener) throws RequestFailedException, ClientException {
    // Performs the request.
    BrsHttpMethod method = null;
    int rc = 0;
    boolean redirect = false;

    try {
      // Same request pattern as end(), but with no parameters; failures reuse end()'s message.
      String location = url + "/cleanup/backup";
      listeners.add(listener);
      do {
        method = new BrsHttpMethod(location);
        method.attach(listener);
        method.setContentChunked(false);
        method.addRequestHeader("Content-Type", "application/x-welvolin-fp");
        method.getParams().setCredentialCharset("UTF-8");

        // Send...
        client.executeMethod(method);

        rc = method.getStatusCode();
        redirect = false;
        if (rc == HttpConstants.HTTP_MOVED_PERMANENTLY || rc == HttpConstants.HTTP_MOVED_TEMPORARILY) {
          Header hdr = method.getResponseHeader("location");
          if (hdr != null) {
            location = URLDecoder.decode(hdr.getValue(), "UTF-8");
            redirect = true;
            method.releaseConnection();
          }
        }
      } while (redirect);

      // Parse response.
      if (method.getStatusCode() == HttpConstants.HTTP_OK) {
        return;
      }
    } catch (SSLPeerUnverifiedException x) {
      throw new UnauthorisedServer(x);
    } catch (ConnectException x) {
      throw new RequestFailedException(x);
    } catch (SocketTimeoutException x) {
      throw new RequestFailedException(x);
    } catch (ProtocolException x) {
      throw new RequestFailedException(x);
    } catch (java.net.ProtocolException x) {
      throw new RequestFailedException(x);
    } catch (IOException x) {
      throw new NetworkException(x);
    } catch (Exception x) {
      throw new ClientException(x);
    } finally {
      // Always release the connection.
      if (method != null) {
        method.releaseConnection();
      }
      listeners.remove(listener);
    }

    // Respond to error.
    error(method, rc);

    if (method != null) {
      throw new ClientException("Unable to terminate session with server" + method.getStatusText());
    } else {
      throw new ClientException("Unable to terminate session with server");
    }
  }
}
