package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * ClientException subtype constructed from a message alone, with no fields.
 */
public class Unauthorised extends ClientException {
    public Unauthorised(String message) {
        super(message);
    }
}
