/*
 * ClientException subtype that only forwards its message to the parent constructor.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class AccountClearedException extends ClientException {
    public AccountClearedException(String message) {
        super(message);
    }
}
