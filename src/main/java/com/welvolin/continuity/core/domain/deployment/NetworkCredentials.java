/*
 * Serializable, mutable holder for the administrator user name and password used when installing
 * on target computers, plus a saved flag, each filled in by its own setter.
 */
package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

/**
 * The administrator credentials used to install on the target computers
 */
public class NetworkCredentials implements Serializable {
    private String adminUsername;
    private String adminPassword;
    /**
     * Boxed, so it stays null until setSaved is called.
     */
    private Boolean saved;

    public NetworkCredentials() {

    }

    public void setAdminUsername(String adminUsername) {
        this.adminUsername = adminUsername;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public void setSaved(Boolean saved) {
        this.saved = saved;
    }
}
