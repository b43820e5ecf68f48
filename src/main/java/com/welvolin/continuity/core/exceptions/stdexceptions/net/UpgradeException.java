/*
 * StandardException subtype outside the client and request-failure branches, created from either a
 * message or a wrapped cause exception.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

import com.welvolin.continuity.core.exceptions.StandardException;

public class UpgradeException extends StandardException {
    public UpgradeException(String message) {
        super(message);
    }

    public UpgradeException(Exception cause) {
        super(cause);
    }
}
