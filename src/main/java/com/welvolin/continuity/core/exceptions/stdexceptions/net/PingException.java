/*
 * StandardException subtype, separate from the ClientException branch, created from a message or a
 * wrapped cause.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

import com.welvolin.continuity.core.exceptions.StandardException;

public class PingException extends StandardException {
    public PingException(String message) {
        super(message);
    }

    public PingException(Exception cause) {
        super(cause);
    }
}
