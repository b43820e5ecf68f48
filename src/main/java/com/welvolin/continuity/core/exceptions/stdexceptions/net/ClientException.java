/*
 * Unchecked exception built from either a message or a wrapped cause.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class ClientException extends RuntimeException {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(Exception cause) {
        super(cause);
    }
}
