/*
 * Checked IOException subtype, caught by any IOException handler; takes a message and optionally
 * any Throwable as cause.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

import java.io.IOException;

public class StaXIOException extends IOException {
    public StaXIOException(String message) {
        super(message);
    }

    public StaXIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
