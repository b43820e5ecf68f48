/*
 * Collects the outcome of a license check: an ordered list of reasons plus separate valid and
 * active flags. Both flags start false until licenseValid() or setActive(true) is called, and
 * nothing ties them to the reasons. The Reason enum gives each reason a numeric code and a
 * localized description, looked up through ViewUtil.getMessage once when the enum class
 * initialises.
 */
package com.welvolin.continuity.core.domain.license;

import com.welvolin.continuity.common.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ValidationResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private List<Reason> reasons = new ArrayList<Reason>();
	private boolean valid;
	private boolean active;

	public enum Reason
	{
		UNKNOWN(1000, ViewUtil.getMessage("validationResult.reason.invalid.license")),
		NOT_CONFIGURED(1002, ViewUtil.getMessage("validationResult.reason.no.license.has.been.configured")),
		ACTIVATION_REQUIRED(1003, ViewUtil.getMessage("validationResult.reason.activation.required")),
		EXPIRED(1005, ViewUtil.getMessage("validationResult.reason.license.has.expired")),
		INVALID(1006, ViewUtil.getMessage("validationResult.reason.license.is.invalid")),
		CORRUPT(1007, ViewUtil.getMessage("validationResult.reason.license.is.corrupt")),
		VALID(1008, ViewUtil.getMessage("validationResult.reason.valid.and.active")),
		LOCK_VIOLATION(1009, ViewUtil.getMessage("validationResult.reason.license.lock.violation")),
		LICENSE_READ_ERROR(1014, ViewUtil.getMessage("validationResult.reason.the.license.could.not.be.read")),
		LICENSE_HAS_NO_EXPIRY_DATE(1015, ViewUtil.getMessage("validationResult.reason.the.license.has.no.expiry.date"));

		private int code;
		private String description;

		Reason(int code, String description)
		{
			this.code = code;
			this.description = description;
		}

		public String getDescription()
		{
			return description;
		}

		public int getCode()
		{
			return code;
		}

		/**
		 * Scans the constants one by one; a code with no match, such as 1001, resolves to UNKNOWN
		 * (1000).
		 */
		public static Reason parse(int code)
		{
			for(Reason reason : Reason.values())
			{
				if(reason.code == code)
				{
					return reason;
				}
			}

			return UNKNOWN;
		}
	}
	public boolean isValid()
	{
		return valid;
	}
	
	public void licenseInvalid()
	{
		this.valid = false;
	}
	
	public void licenseValid()
	{
	    this.valid = true;
	}
	
    public boolean isActive()
    {
        return active;
    }
    
    public void setActive(boolean active)
    {
        this.active = active;
    }
	
	/**
	 * Nulls are ignored, and duplicates are kept in insertion order.
	 */
	public void addReason(Reason reason)
	{
		if(reason != null)
		{
			reasons.add(reason);
		}
	}
	
	/**
	 * Read-only view over the live list, so reasons added later show up in it.
	 */
	public List<Reason> listReasons()
	{
		return Collections.unmodifiableList(reasons);
	}
	
	public Reason firstReason()
	{
		return reasons.size() > 0 ? reasons.get(0) : null;
	}
	
	/**
	 * Requires at least one reason; with an empty list, firstReason() returns null and the call
	 * fails with a NullPointerException.
	 */
	public String firstReasonAsString()
	{
		return Integer.toString(firstReason().getCode()) + ": " + firstReason().getDescription();
	}
	
	@Override
	public String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();
		String seperator = ";";
		
		for(Reason reason : reasons)
		{
			stringBuilder.append(reason.getDescription()).append(seperator);
		}
		
		// EXPIRED then INVALID give "desc1;desc2;", and removeEnd drops the final ";"; no reasons
		// give "".
		return StringUtils.removeEnd(stringBuilder.toString(), seperator);
	}
}
