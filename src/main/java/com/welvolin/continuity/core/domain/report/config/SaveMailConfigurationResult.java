/*
 * Wraps one boolean, fixed at construction and read through a single getter, that the constructor
 * names hasDeletedGroups.
 */
package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;

public class SaveMailConfigurationResult implements Serializable {

    private boolean hasGroupBeenDeleted;

    public SaveMailConfigurationResult(boolean hasDeletedGroups) {
        this.hasGroupBeenDeleted = hasDeletedGroups;
    }

    public boolean isHasGroupBeenDeleted() {
        return hasGroupBeenDeleted;
    }
}
