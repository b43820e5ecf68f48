package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

/**
 * Where the package to be installed comes from
 */
public abstract class PackageSource implements Serializable {

    protected String source;

    public PackageSource() {
    }

    public String getSource() {
        return source;
    }
}
