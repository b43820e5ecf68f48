/*
 * Keeps a product version per thread; because the holder is inheritable, threads created after
 * setVersion start with the creating thread's value. clearVersion stores null, so isSet reports
 * false afterwards.
 */
package com.welvolin.continuity.core.net.shared;

import com.welvolin.continuity.common.util.version.ProductVersion;

public class AgentVersionHolder {

	private static final InheritableThreadLocal<ProductVersion> holder = new InheritableThreadLocal<ProductVersion>();

	public static ProductVersion getVersion() {
		return holder.get();
	}

	public static void setVersion( final ProductVersion version ) {
		holder.set(version);
	}

	public static void clearVersion() {
		holder.set(null);
	}

	public static boolean isSet() {
		return holder.get() != null;
	}

}
