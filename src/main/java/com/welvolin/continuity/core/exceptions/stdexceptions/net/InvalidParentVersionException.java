package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * RequestFailedException subtype, hence a RuntimeException, holding nothing but its message.
 */
public class InvalidParentVersionException extends RequestFailedException {
    public InvalidParentVersionException(String message) {
        super(message);
    }
}
