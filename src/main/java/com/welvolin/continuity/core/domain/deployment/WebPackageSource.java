/*
 * Package source fetched from the web; toString drops a trailing ".msi", so "setup.msi" prints as
 * "setup".
 */
package com.welvolin.continuity.core.domain.deployment;

import org.apache.commons.lang.StringUtils;

/**
 * Package source downloaded from the web
 */

public class WebPackageSource extends PackageSource {

    public WebPackageSource() {
    }

    public WebPackageSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return StringUtils.removeEnd(source, ".msi");
    }
}
