/*
 * Carries the deployment subsystem's availability, version, a download URL and the deployment
 * interval, all set once by the constructor and read back through getters, as no setters exist.
 * Being Serializable, an instance written with Java serialization also writes the
 * DeploymentInterval it holds.
 */
package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

/**
 * Holds information on the current deployment subsystem.
 */
public class DeploymentToolInfo implements Serializable 
{
    private boolean available;
    private String version;
    private String psExecDownloadUrl;
    private DeploymentInterval deploymentInterval;

    public DeploymentToolInfo(boolean available, String version, String psExecDownloadUrl,
                              DeploymentInterval deploymentInterval) {
        this.available = available;
        this.version = version;
        this.psExecDownloadUrl = psExecDownloadUrl;
        this.deploymentInterval = deploymentInterval;
    }

    public boolean isAvailable() 
    {
        return available;
    }

    public String getVersion() 
    {
        return version;
    }

    public String getPsExecDownloadUrl() 
    {
        return psExecDownloadUrl;
    }

    public DeploymentInterval getDeploymentInterval() {
        return deploymentInterval;
    }
}
