package com.welvolin.continuity.core.license;

import com.welvolin.continuity.core.domain.license.ValidationResult;

/**
 * Exception used to indicate that a licence validation has failed.
 */
public class LicenseException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private int code;

	public LicenseException() {
		super();
	}

	public LicenseException(String message, Throwable cause) {
		super(message, cause);
	}

	public LicenseException(String message) {
		super(message);
	}

	public LicenseException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param code the code of the {@link ValidationResult.Reason} for the failure
	 */
	public LicenseException(int code) {
		super(code + ": " + ValidationResult.Reason.parse(code).getDescription());
		this.code = code;
	}

	public ValidationResult.Reason getReason() {
		return ValidationResult.Reason.parse(code);
	}
}
