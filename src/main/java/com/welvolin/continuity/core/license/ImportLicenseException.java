/*
 * LicenseException subtype that keeps the ValidationResult passed to its constructor and returns
 * it from getValidationResult.
 */
package com.welvolin.continuity.core.license;

import com.welvolin.continuity.core.domain.license.ValidationResult;

public class ImportLicenseException extends LicenseException {
	private static final long serialVersionUID = 1L;
	private ValidationResult validationResult;
	
	public ImportLicenseException(ValidationResult vr) {
		super();
		
		// Stored as given, so a null result stays null.
		this.validationResult = vr;
	}

	public ValidationResult getValidationResult() {
		return validationResult;
	}	
}
