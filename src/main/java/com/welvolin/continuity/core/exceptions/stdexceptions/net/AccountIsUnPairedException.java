/*
 * ClientException subtype with a message-only constructor and no state of its own.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class AccountIsUnPairedException extends ClientException {
    public AccountIsUnPairedException(String message) {
        super(message);
    }
}
