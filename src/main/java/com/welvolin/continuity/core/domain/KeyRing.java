package com.welvolin.continuity.core.domain;

import java.io.Serializable;

/**
 * The encryption keys of a user and the encoding of the clear text they are used with.
 */
public class KeyRing implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** encrypted user certificate private key */
	private byte[] privateKey;
	
	/** encrypted user key */
	private byte[] userKey;
	
	/** encrypted static key */
	private byte[] staticKey;
	
	private String encoding;
	
	public KeyRing(byte[] privateKey, byte[] userKey, byte[] staticKey, String encoding) {
		this.privateKey = privateKey;
		this.userKey = userKey;
		this.staticKey = staticKey;
		this.encoding = encoding;
	}
}
