package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * ClientException subtype whose only constructor forwards a message to the parent.
 */
public class TransferCancelledException extends ClientException {
	public TransferCancelledException(String message) {
		super(message);
	}
}
