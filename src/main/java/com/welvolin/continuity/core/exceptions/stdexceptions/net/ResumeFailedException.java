package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Unchecked RequestFailedException subtype that can be built from a message or by wrapping another
 * exception.
 */
public class ResumeFailedException extends RequestFailedException {
    public ResumeFailedException(String message) {
        super(message);
    }

    public ResumeFailedException(Exception cause) {
        super(cause);
    }
}
