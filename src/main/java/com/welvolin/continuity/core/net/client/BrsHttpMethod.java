package com.welvolin.continuity.core.net.client;

import com.welvolin.continuity.core.util.thread.SynchronizedDateFormat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpVersion;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 *  Base HTTP Method supporting common AUTH headers
 *
 */
public class BrsHttpMethod extends PostMethod implements ConnectionListener {
	protected static final String HEADER_CONTENT_TYPE = "Content-Type";
	protected static final String MIME_FILEPROTECTION = "application/x-welvolin-fp";
	// the Bytes for translating into Hex
	private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	/**
	 * Shared across threads, hence a synchronized formatter rather than a plain DateFormat.
	 */
	private static final DateFormat DF = new SynchronizedDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	
	private static final String TIMESTAMP = "Method-TimeStamp";
	private static final String SIGNATURE = "Method-Signature";
	private static final String SALT = "SIGNATURE_SALT_PLACEHOLDER";
	private static final int RETRIES = 3;
	// static so that it applies across all methods
	private static int retries = RETRIES;

	public InputStream stream = null;
	// Experimental Connection Listener Intercept
	private ConnectionListener listener = null;
	private BrsClientListener brslistener = null;
	private HttpConnection connection = null;

	private boolean connecting = false;
	private boolean connected = false;
	private boolean aborted = false;
	
	public static void setRetries(int retries) {
		if(retries >= 0) {
			BrsHttpMethod.retries = retries;
		}
	}
	public BrsHttpMethod() {
		super();
		initialise();
	}
	public BrsHttpMethod(String url) {
		super(url);
		initialise();
	}
	private void initialise() {
		// the brs Methods do AUTHENTICATION
		setDoAuthentication(true);
		// all need SIGNATURE
		setSignature();
		// Use HTTP 1.1 when connecting
		getParams().setVersion(HttpVersion.HTTP_1_1);
		// Activate the EXPECT/CONTINUE handshake
		getParams().setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE, true);
		// update the retry handler to use the correct retries and start with or without sending requests
		HttpMethodRetryHandler retryhandler = (HttpMethodRetryHandler)getParams().getParameter(HttpMethodParams.RETRY_HANDLER);
		// A custom retry handler is left as it is; only the default one is replaced with the
		// current retry count.
		if(retryhandler instanceof DefaultHttpMethodRetryHandler) {
			boolean flag = ((DefaultHttpMethodRetryHandler)retryhandler).isRequestSentRetryEnabled();
			// same retries and connected requests flag as set but new/reset execution count
			getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(retries, flag));
		}
	}
	public void attach(ConnectionListener listener) {
		this.listener = listener;
	}
	public void attach(BrsClientListener listener) {
		brslistener = listener;
	}
	public boolean wasAborted() {
		return aborted;
	}
	public void setRequestHeaders(Map<String, String> headers) {
		for(String key : headers.keySet()) {
			setRequestHeader(key, headers.get(key));
		}
	}
	public int execute(HttpState state, HttpConnection connection) throws HttpException, IOException {
		// save the current connection for later use
		this.connection = connection;
		// if we have got this far then the method is considered CONNECTED
		if(!connected) {
			// The flag is set only when a listener exists, so connected is reported once, on the
			// first execute after one is attached.
			if(listener != null) {
				connected = true;
				listener.connected(connection);
			}
			if(brslistener != null) {
				connected = true;
				brslistener.connected();
			}
		}
		return super.execute(state, connection);
	}
	public void abort() {
		aborted = true;
		super.abort();
	}
	public String getStatusText() {
		try {
			// pick up the status TEXT if available
			String status = super.getStatusText();
			// With no status text the numeric code is returned, for example "404".
			if(status == null) return Integer.toString(super.getStatusCode());
			// decode the URL-encoded status text
			return URLDecoder.decode(status, "UTF-8");
		} catch (Exception x) {
			// If decoding fails the raw status text is returned.
			return super.getStatusText();
		}
	}

	/**
	 * Computed once at construction, so the timestamp is the creation time. If MD5 is unavailable
	 * the signature header is sent empty.
	 */
	private void setSignature() {
		String timestamp = DF.format(new Date());
		String signature = "";
		try {
			MessageDigest MD5 = MessageDigest.getInstance("MD5");
			MD5.update(SALT.getBytes());
			MD5.update(timestamp.getBytes());
			signature = encode(MD5.digest());
		} catch (Exception x) {}
		// Set the AUTH SIGNATURE headers
		setRequestHeader(TIMESTAMP, timestamp);
		setRequestHeader(SIGNATURE, signature);
	}
	/**
	 * Two upper-case hex digits per byte: byte -85 (0xAB) gives "AB"; a 16-byte MD5 gives 32
	 * characters.
	 */
	private String encode(byte[] bytes) {
		// hex-encode directly rather than going through a character encoding
		StringBuffer string = new StringBuffer();
		try {
			if(bytes == null) return "";
			// mask to the low nibble so the sign extension of the byte is discarded
			for (byte b : bytes) {
				string.append(HEX[(b >> 4) & 0x0F]);
				string.append(HEX[b & 0x0F]);
			}
			return string.toString();
		} catch (Exception x) {
			return "";
		}
	}
	public void initialised(HttpConnection connection) {
	}
	public void connecting(HttpConnection connection) {
		// Reported at most once per method, and only for this method's connection or before one is
		// known.
		if(!connecting) {
			if(listener != null) {
				// only report for this method's connection, or before one is known
				if(this.connection == null || this.connection == connection) {
					connecting = true;
					listener.connecting(connection);
				}
			}
			if(brslistener != null) {
				// only report for this method's connection, or before one is known
				if(this.connection == null || this.connection == connection) {
					connecting = true;
					brslistener.connecting();
				}
			}
		}
	}
	public void connected(HttpConnection connection) {
	}
}
