/*
 * Wraps one Serializable value in a Serializable holder; getObject hands it back typed as Object,
 * so callers must cast it.
 */
package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

public class RemoteMethodResult implements Serializable {
    private static final long serialVersionUID = 3544667378160841523L;
    private Serializable object = null;
    
    @SuppressWarnings("unused")
    private RemoteMethodResult() {
    }

    public RemoteMethodResult(Serializable object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
