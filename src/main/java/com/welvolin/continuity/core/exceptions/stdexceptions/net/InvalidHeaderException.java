package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * RequestFailedException subtype, unchecked through RuntimeException, constructed from a message
 * alone.
 */
public class InvalidHeaderException extends RequestFailedException {
    public InvalidHeaderException(String message) {
        super(message);
    }
}
