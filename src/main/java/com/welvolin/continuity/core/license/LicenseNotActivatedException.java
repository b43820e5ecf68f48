package com.welvolin.continuity.core.license;

/**
 * Exception used to indicate that a requested licence validation cannot proceed because the licence is not activated.
 */
public class LicenseNotActivatedException extends LicenseException {
	private static final long serialVersionUID = 1L;

	/**
	 * No-arg, message, cause and message-plus-cause forms, each passed unchanged to
	 * LicenseException.
	 */
	public LicenseNotActivatedException() {
		super();
	}

	public LicenseNotActivatedException(String message, Throwable cause) {
		super(message, cause);
	}

	public LicenseNotActivatedException(String message) {
		super(message);
	}

	public LicenseNotActivatedException(Throwable cause) {
		super(cause);
	}

	
}
