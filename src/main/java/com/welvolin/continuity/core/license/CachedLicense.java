package com.welvolin.continuity.core.license;

import com.jp.protection.pub.License;

/**
 * A License that also carries the activation key used for it.
 */
public interface CachedLicense extends License {
	/**
	 * Get the activation code
	 */
	public String getActivationKey();	
}
