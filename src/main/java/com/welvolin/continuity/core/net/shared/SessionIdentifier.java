package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

/**
 * SessionIdentifier exists purely to identify the session.
 */
public interface SessionIdentifier extends Serializable {

}
