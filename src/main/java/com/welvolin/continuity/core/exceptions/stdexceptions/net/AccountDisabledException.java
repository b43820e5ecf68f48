/*
 * ClientException subtype whose single constructor passes its message straight to the parent.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions.net;

public class AccountDisabledException extends ClientException {
	public AccountDisabledException(String message) {
		super(message);
	}
}
