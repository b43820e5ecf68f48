package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * ClientException subtype, not a RequestFailedException, carrying just a message.
 */
public class IncompatibleVersionException extends ClientException {
    public IncompatibleVersionException(String message) {
        super(message);
    }
}
