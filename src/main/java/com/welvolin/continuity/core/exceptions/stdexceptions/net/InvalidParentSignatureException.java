package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Unchecked RequestFailedException subtype; its single constructor forwards a message to the
 * parent.
 */
public class InvalidParentSignatureException extends RequestFailedException {
    public InvalidParentSignatureException(String message) {
        super(message);
    }
}
