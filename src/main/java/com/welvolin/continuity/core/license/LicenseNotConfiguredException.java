package com.welvolin.continuity.core.license;

/**
 * Exception used to indicate that a requested licence validation cannot proceed because the licence is not entered. 
 */
public class LicenseNotConfiguredException extends LicenseException {
	private static final long serialVersionUID = 1L;

	/**
	 * All four constructors go straight to LicenseException; the no-argument form sets neither
	 * message nor cause.
	 */
	public LicenseNotConfiguredException() {
		super();
	}

	public LicenseNotConfiguredException(String message, Throwable cause) {
		super(message, cause);
	}

	public LicenseNotConfiguredException(String message) {
		super(message);
	}

	public LicenseNotConfiguredException(Throwable cause) {
		super(cause);
	}

	
}
