/*
 * ClientException subtype with no extra state, constructed from a message alone.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class ContainerInvalidStateException extends ClientException {
    public ContainerInvalidStateException(String message) {
        super(message);
    }
}
