/*
 * ClientException subtype with no fields; its message goes unchanged to the parent.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class AccountStoreDoesNotExistException extends ClientException {
    public AccountStoreDoesNotExistException(String message) {
        super(message);
    }
}
