/*
 * NetworkException subtype that only accepts a message, passed on to its parent.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class CONNECTION_TIMEOUT extends NetworkException {
    public CONNECTION_TIMEOUT(String message) {
        super(message);
    }
}
