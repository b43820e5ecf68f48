/*
 * Turns a path into normalized form with forward slashes and no trailing separator; a blank path
 * gives "".
 */
package com.welvolin.continuity.core.net.shared;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public class BRSPathEncoder {
	public static String encode(final String path) {
		if (StringUtils.isBlank(path)) {
			return "";
		}

		// normalizeNoEndSeparator returns null for paths that climb above their root, such as
		// "../x", and that null passes through both later calls.
		return StringUtils.removeEnd(FilenameUtils.separatorsToUnix(FilenameUtils.normalizeNoEndSeparator(path)), BRSConstants.SEPARATOR);
	}

	/**
	 * Joins the two parts with "/", treating a null part as empty. For example ("a/b", "c.txt")
	 * gives "a/b/c.txt", and ("a/b", null) gives "a/b/", which encodes to "a/b".
	 */
	public static String encode(final String directory, final String filename) {
		if (StringUtils.isBlank(directory) && StringUtils.isBlank(filename)) {
			return "";
		}

		final StringBuilder path = new StringBuilder(StringUtils.defaultString(directory));
		path.append(BRSConstants.SEPARATOR);
		path.append(StringUtils.defaultString(filename));

		return encode(path.toString());
	}
}
