package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Unchecked RequestFailedException subtype whose only constructor takes a message.
 */
public class IllegalFileVersionException extends RequestFailedException {
    public IllegalFileVersionException(String message) {
        super(message);
    }
}
