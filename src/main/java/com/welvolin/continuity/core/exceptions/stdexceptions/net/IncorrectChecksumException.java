package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Unchecked RequestFailedException subtype, so throwers need no throws clause; message only.
 */
public class IncorrectChecksumException extends RequestFailedException {
    public IncorrectChecksumException(String message) {
        super(message);
    }
}
