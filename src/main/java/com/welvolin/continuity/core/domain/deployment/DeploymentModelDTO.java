/*
 * Carries the deployment interval and the running and completed task lists as one serializable
 * value. The fields are package-private with no setters. The constructor stores the lists as given
 * and the getters return them, so changes a caller makes show through.
 */
package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;
import java.util.List;

public class DeploymentModelDTO implements Serializable {

    DeploymentInterval deploymentInterval;
    List<DeploymentTaskDTO> runningTasks;
    List<DeploymentTaskDTO> completedTasks;


    public DeploymentModelDTO(DeploymentInterval deploymentInterval,
                              List<DeploymentTaskDTO> runningTasks,
                              List<DeploymentTaskDTO> completedTasks) {
        this.deploymentInterval = deploymentInterval;
        this.runningTasks = runningTasks;
        this.completedTasks = completedTasks;
    }

    public DeploymentInterval getDeploymentInterval() {
        return deploymentInterval;
    }

    public List<DeploymentTaskDTO> getRunningTasks() {
        return runningTasks;
    }

    public List<DeploymentTaskDTO> getCompletedTasks() {
        return completedTasks;
    }
}
