/*
 * ClientException subtype that CONNECTION_REFUSED, CONNECTION_TIMEOUT and
 * ServerNotAvailableException extend; takes a message or cause.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class NetworkException extends ClientException {
    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Exception cause) {
        super(cause);
    }
}
