/*
 * StandardException subtype, outside the ClientException and RequestFailedException branches,
 * built from a message or a wrapped cause.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

import com.welvolin.continuity.core.exceptions.StandardException;

public class InvalidUpdateException extends StandardException {
    public InvalidUpdateException(String message) {
        super(message);
    }

    public InvalidUpdateException(Exception cause) {
        super(cause);
    }
}
