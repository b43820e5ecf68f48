/*
 * Unchecked RequestFailedException subtype, built from either a message or a wrapped cause
 * exception.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class COMMUNICATION_ERROR extends RequestFailedException {
    public COMMUNICATION_ERROR(String message) {
        super(message);
    }

    public COMMUNICATION_ERROR(Exception cause) {
        super(cause);
    }
}
