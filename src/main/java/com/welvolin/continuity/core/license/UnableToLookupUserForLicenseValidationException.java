package com.welvolin.continuity.core.license;

/**
 * Exception used to indicate failure to perform a user lookup in pre validation of a license check 
 */
public class UnableToLookupUserForLicenseValidationException extends LicenseException {
	private static final long serialVersionUID = 1L;

	public UnableToLookupUserForLicenseValidationException() {
		super();
	}

	/**
	 * Pass the failed lookup as the cause where there is one, so its stack trace stays with this
	 * exception.
	 */
	public UnableToLookupUserForLicenseValidationException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnableToLookupUserForLicenseValidationException(String message) {
		super(message);
	}

	public UnableToLookupUserForLicenseValidationException(Throwable cause) {
		super(cause);
	}

	
}
