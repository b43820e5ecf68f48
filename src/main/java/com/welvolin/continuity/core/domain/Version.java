package com.welvolin.continuity.core.domain;

import java.text.ParseException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * A product version of the form <code>major.minor.build</code>, compared segment by segment.
 */
public class Version implements Comparable<Version> {
    private final int[] segments;

    public Version(int[] segments) {
        this.segments = segments.clone();
    }

    /**
     * @param version dot separated numbers, e.g. "5.5.0"
     * @throws ParseException if the version is not made of dot separated numbers
     */
    public Version(String version) throws ParseException {
        if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
            throw new ParseException("Invalid version: " + version, 0);
        }
        String[] parts = version.split("\\.");
        segments = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                segments[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                throw new ParseException("Invalid version: " + version, 0);
            }
        }
    }

    /**
     * Compares segment by segment; a missing segment counts as 0.
     */
    public int compareTo(Version other) {
        int length = Math.max(segments.length, other.segments.length);
        for (int i = 0; i < length; i++) {
            int mine = i < segments.length ? segments[i] : 0;
            int theirs = i < other.segments.length ? other.segments[i] : 0;
            if (mine != theirs) {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return StringUtils.join(ArrayUtils.toObject(segments), '.');
    }
}
