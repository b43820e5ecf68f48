package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * ClientException subtype with two constructors, one for a message and one wrapping a cause.
 */
public class ServerLicenceExpired extends ClientException {
    public ServerLicenceExpired(String message) {
        super(message);
    }

    public ServerLicenceExpired(Exception cause) {
        super(cause);
    }
}
