package com.welvolin.continuity.core.license;

/**
 * Exception used to signal that there are insufficient seats to validate an add account request 
 */
public class NotEnoughSeatsLicenseException extends LicenseException {
	private static final long serialVersionUID = 1L;

	/**
	 * A LicenseException subtype, so a handler for that base also covers seat shortages.
	 */
	public NotEnoughSeatsLicenseException() {
		super();
	}

	public NotEnoughSeatsLicenseException(String message, Throwable cause) {
		super(message, cause);
	}

	public NotEnoughSeatsLicenseException(String message) {
		super(message);
	}

	public NotEnoughSeatsLicenseException(Throwable cause) {
		super(cause);
	}

	
}
