/*
 * NetworkException subtype, and so a ClientException, built from a message only.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class CONNECTION_REFUSED extends NetworkException{
    public CONNECTION_REFUSED(String message) {
        super(message);
    }
}
