/*
 * ClientException subtype carrying only a message, letting callers catch this case on its own.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class AccountIsNotPairedToServerException extends ClientException {
    public AccountIsNotPairedToServerException(String message) {
        super(message);
    }
}
