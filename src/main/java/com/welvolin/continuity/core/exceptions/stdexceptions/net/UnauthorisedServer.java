package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * ClientException subtype accepting either a message or a cause exception to wrap.
 */
public class UnauthorisedServer extends ClientException {
    public UnauthorisedServer(String message) {
        super(message);
    }

    public UnauthorisedServer(Exception cause) {
        super(cause);
    }
}
