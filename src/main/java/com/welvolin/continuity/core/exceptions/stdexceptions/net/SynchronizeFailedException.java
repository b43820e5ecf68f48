/*
 * StandardException subtype, not in the ClientException or RequestFailedException branches, built
 * from either a message or a wrapped cause exception.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

import com.welvolin.continuity.core.exceptions.StandardException;

public class SynchronizeFailedException extends StandardException {
    public SynchronizeFailedException(String message) {
        super(message);
    }

    public SynchronizeFailedException(Exception cause) {
        super(cause);
    }
}
