package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * The secure wipe state of the computer paired with a user, and when it was last updated.
 */
public class SecureWipeStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private SecureWipeState secureWipeState;
	
	/** the pairing id of the computer the state applies to */
	private String pairingId;
	
	private Date updated;
	
	public SecureWipeStatus(SecureWipeState secureWipeState, String pairingId, Date updated) {
		this.secureWipeState = secureWipeState;
		this.pairingId = pairingId;
		this.updated = updated;
	}

	public SecureWipeState getSecureWipeState() {
		return secureWipeState;
	}

	public void setSecureWipeState(SecureWipeState secureWipeState) {
		this.secureWipeState = secureWipeState;
	}

	public String getPairingId() {
		return pairingId;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}
}
