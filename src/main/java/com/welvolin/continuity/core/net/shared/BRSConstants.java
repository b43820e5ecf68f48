/*
 * Path separator used when encoding paths and building FileHeader paths.
 */
package com.welvolin.continuity.core.net.shared;

public interface BRSConstants {
	public static final String SEPARATOR = "/";
}
