package com.welvolin.continuity.core.domain;

/**
 * The version of a user's encryption keys.
 */
public enum EncryptionVersion {
	ORIGINAL(1);
	
	private final int version;
	
	private EncryptionVersion(int version) {
		this.version = version;
	}
	
	public int getVersion() {
		return version;
	}
	
	/**
	 * @param version a key version number
	 * @return the encryption version with that number
	 * @throws IllegalArgumentException if there is none
	 */
	public static EncryptionVersion valueOf(int version) {
		for (EncryptionVersion encryptionVersion : values()) {
			if (encryptionVersion.version == version) {
				return encryptionVersion;
			}
		}
		throw new IllegalArgumentException("Unknown encryption version " + version);
	}
}
