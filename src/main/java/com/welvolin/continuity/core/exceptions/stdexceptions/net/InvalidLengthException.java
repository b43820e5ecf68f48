package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Unchecked RequestFailedException subtype carrying a message and no other state.
 */
public class InvalidLengthException extends RequestFailedException {
    public InvalidLengthException(String message) {
        super(message);
    }
}
