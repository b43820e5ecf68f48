/*
 * Supplies a deployment source whose target hosts are a list held in memory, given at construction
 * or through setTargets, and described by its file name.
 */
package com.welvolin.continuity.core.domain.deployment;

import java.util.List;

public class CSVDeploymentSource extends DeploymentSource {

    private String fileName;
    /**
     * Volatile so that a list replaced through setTargets is seen by threads calling resolveHosts;
     * the list is returned as held, not copied.
     */
    private volatile List<String> targets;

    public CSVDeploymentSource() {

    }

    public CSVDeploymentSource(String fileName, List<String> targets) {
        this.fileName = fileName;
        this.targets = targets;
    }

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }

    @Override
    public List<String> resolveHosts() {
        return targets;
    }

    @Override
    public String getDescription() {
        // A null file name formats as "CSV (null)".
        return String.format("CSV (%s)", fileName);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<String> getTargets() {
        return targets;
    }
}
