/*
 * Builds a serializable snapshot of a license for display: seat counts, organisation, dates, days
 * left, type, state and the validation result. The CachedLicense factory reads license properties
 * and derives the available seats and the days remaining, then passes everything to the wide
 * factory. The constructor behind that factory turns the integer type and state codes into enums.
 * With no license, only the validation result is kept and every other field keeps its default.
 * Status queries delegate to the held ValidationResult, so it must be non-null for those calls and
 * for toString.
 */
package com.welvolin.continuity.core.domain.license;

import com.welvolin.continuity.core.license.CachedLicense;
import com.jp.protection.pub.License;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class LicenseSummary implements Serializable
{
	private static final long serialVersionUID = -3214149028329982198L;

	private String activationKey = "";
	private int activeSeats;
	private int availableSeats;
	private int licensedSeats;
	private String organisation;
	private Date activationDate;
	private Date expiryDate;
	/**
	 * The date getters format through this per-instance formatter, which gives output such as
	 * 2000-01-31.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private int activeDaysRemaining = 0;
	private ValidationResult licenseValidation;
	private LicenseType licenseType;
	private LicenseState licenseState;
	private String licenseId;

	/**
	 * Seats are derived as licensed minus active with no lower bound: "Desktop Seats" of "10" and
	 * 3 active give 7, while 12 active give -2. A missing seats property counts as 0, and a
	 * non-numeric one makes parseInt throw NumberFormatException. A missing organisation falls
	 * back to the default shown.
	 */
	public static LicenseSummary createLicenseSummary(CachedLicense license, ValidationResult licenseValidation, int activeSeats)
	{
		LicenseSummary licenseSummary;

		if(license != null)
		{
			String organisation = license.getProperty("Organization", "Example Corp");
			int licensedSeats = Integer.parseInt(license.getProperty("Desktop Seats", "0"));
			int availableSeats = licensedSeats - activeSeats;
			String licenseId = getLicenseId(license);
			licenseSummary = createLicenseSummary(license.getActivationKey(), organisation, licensedSeats, availableSeats, activeSeats, license
					.getLicenseIssueDate(), license.getLicenseExpireDate(), calculateDaysRemaining(license), licenseValidation, license
					.getLicenseType(), license.getLicenseState(), licenseId);
		}
		else
		{
			// Null license path: activationKey stays "", counts and days stay 0, and dates,
			// organisation, type, state and id stay null.
			licenseSummary = new LicenseSummary(licenseValidation);
		}

		return licenseSummary;
	}

	/**
	 * trimToEmpty strips surrounding whitespace and turns a null license number into "".
	 */
	private static String getLicenseId(CachedLicense license)
	{
		return StringUtils.trimToEmpty(license.getLicenseNumber());
	}

	public static LicenseSummary createLicenseSummary(String activationKey, String organisation, int licensedSeats, int availableSeats, int activeSeats,
		Date activationDate, Date expiryDate, int activeDaysRemaining, ValidationResult licenseValidation, int licenseType, int licenseState, String licenseId)
	{
		return new LicenseSummary(activationKey, organisation, licensedSeats, availableSeats, activeSeats, activationDate, expiryDate, activeDaysRemaining, licenseValidation, licenseType, licenseState, licenseId);
	}

	private LicenseSummary(ValidationResult licenseValidation)
	{
		this.licenseValidation = licenseValidation;
	}

	/**
	 * Copies the values as given, then validates the two codes; an unknown code throws before the
	 * object can be used.
	 */
	private LicenseSummary(String activationKey, String organisation, int licensedSeats, int availableSeats, int activeSeats, Date activationDate, Date expiryDate, int activeDaysRemaining,
		ValidationResult licenseValidation, int licenseType, int licenseState, String licenseId)
	{
		this.activationKey = activationKey;
		this.organisation = organisation;
		this.licensedSeats = licensedSeats;
		this.availableSeats = availableSeats;
		this.activeSeats = activeSeats;
		this.activationDate = activationDate;
		this.expiryDate = expiryDate;
		this.activeDaysRemaining = activeDaysRemaining;
		this.licenseValidation = licenseValidation;
		this.licenseId = licenseId;

		switch(licenseType)
		{
			// Codes 1 and 2 both map to TRIAL.
			case 1:
			case 2:
				this.licenseType = LicenseType.TRIAL;
				break;
			case 3:
				this.licenseType = LicenseType.COMMERCIAL;
				break;
			default:
				throw new RuntimeException("Invalid License Type = " + licenseType);
		}

		// These codes match the numbers in LicenseState.getType().
		switch(licenseState)
		{
			case 1:
				this.licenseState = LicenseState.STATE_UNKNOWN;
				break;
			case 2:
				this.licenseState = LicenseState.STATE_OK;
				break;
			case 3:
				this.licenseState = LicenseState.STATE_EXPIRED;
				break;
			case 4:
				this.licenseState = LicenseState.STATE_INVALID;
				break;
			case 5:
				this.licenseState = LicenseState.STATE_NOT_ACTIVATED;
				break;
			case 6:
				this.licenseState = LicenseState.STATE_LOCK_VIOLATED;
				break;
			default:
				throw new RuntimeException("Invalid license status = " + licenseState);
		}
	}

	/**
	 * Counts whole days left, dropping any part day: an expiry 36 hours ahead is 129,600,000 ms,
	 * and dividing by 86,400,000 gives 1. A null or past expiry yields 0.
	 */
	private static int calculateDaysRemaining(License license)
	{
		Date today = new Date();
		Date expiryDate = license.getLicenseExpireDate();
		final long ONE_DAY = 1000 * 60 * 60 * 24;
		final int daysRemaining;

		if(expiryDate != null && expiryDate.after(today))
		{
			daysRemaining = (int)((expiryDate.getTime() - today.getTime()) / ONE_DAY);
		}
		else
		{
			daysRemaining = 0;
		}

		return daysRemaining;
	}

	@Override
	public String toString()
	{
		// Emits an XML-like fragment with CRLF line ends. The key is wrapped in CDATA, and the
		// reason is the semicolon-joined list of descriptions from ValidationResult.
		return "<license-result activeDaysRemaining='" + activeDaysRemaining + "'>\r\n" 
			+ "<available seats='" + availableSeats + "'/>\r\n" 
			+ "<active seats='" + activeSeats + "'/>\r\n" 
			+ "<key><![CDATA[" + activationKey + "]]></key>\r\n" 
			+ "<reason>" + licenseValidation.toString() + "</reason>\r\n"
			+ "</license-result>";
	}

	public int getAvailableSeats()
	{
		return availableSeats;
	}

	public int getActiveSeats()
	{
		return activeSeats;
	}

	public int getLicensedSeats()
	{
		return licensedSeats;
	}

	public int activeDaysRemaining()
	{
		return activeDaysRemaining;
	}

	public String getActivationKey()
	{
		return activationKey;
	}

	public ValidationResult getValidationResult()
	{
		return this.licenseValidation;
	}
	
	public Date getActivationDate()
	{
		return activationDate;
	}
	
	/**
	 * Returns null rather than an empty string when no activation date is set.
	 */
	public String getActivationDateAsString()
	{
		if(activationDate != null)
		{
			return simpleDateFormat.format(activationDate);
		}
		
		return null;
	}
	
	public Date getExpiryDate()
	{
		return expiryDate;
	}
	
	public String getExpiryDateAsString()
	{
		if(expiryDate != null)
		{
			return simpleDateFormat.format(expiryDate);
		}
		
		return null;
	}
	
	public String getOrganisation()
	{
		return organisation;
	}

	/**
	 * Same semicolon-joined reason text that toString places inside the reason element.
	 */
	public String getLicenseStatus()
	{
		return licenseValidation.toString();
	}

	/**
	 * Checks membership in the reason list, so it reports true only if a producer added
	 * NOT_CONFIGURED.
	 */
	public boolean licenseNotConfigured()
	{
		return getValidationResult().listReasons().contains(ValidationResult.Reason.NOT_CONFIGURED);
	}

	public boolean licenseNotActivated()
	{
		return getValidationResult().listReasons().contains(ValidationResult.Reason.ACTIVATION_REQUIRED);
	}

	/**
	 * Both flags must be set; a valid but inactive result returns false.
	 */
	public boolean isLicenseValidAndActive()
	{
		return licenseValidation.isValid() && licenseValidation.isActive();
	}

	public LicenseType getLicenseType()
    {
		return licenseType;
    }

	public LicenseState getLicenseState()
    {
		return licenseState;
    }

	public String getLicenseId()
	{
		return licenseId;
	}

	/**
	 * The only setter, so licenseId is the one field that can change after construction.
	 */
	public void setLicenseId(String licenseId)
	{
		this.licenseId = licenseId;
	}
}
