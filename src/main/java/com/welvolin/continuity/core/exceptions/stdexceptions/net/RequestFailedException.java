/*
 * Unchecked base, through RuntimeException, for the request-failure exceptions here; takes a
 * message or wrapped cause.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class RequestFailedException extends RuntimeException {
    public RequestFailedException(String message) {
        super(message);
    }

    public RequestFailedException(Exception cause) {
        super(cause);
    }
}
