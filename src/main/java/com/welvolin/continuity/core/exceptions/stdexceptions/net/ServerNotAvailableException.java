/*
 * NetworkException subtype, built either by wrapping a cause exception or from a plain message.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class ServerNotAvailableException extends NetworkException {
    public ServerNotAvailableException(Exception cause) {
        super(cause);
    }

    public ServerNotAvailableException(String message) {
        super(message);
    }
}
