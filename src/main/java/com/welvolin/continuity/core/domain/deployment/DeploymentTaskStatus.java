/*
 * Serializable, mutable record of a deployment task's state and an optional short reason, filled
 * in through its setters after the no-argument constructor.
 */
package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

/**
 * The status of a deployment task
 */
public class DeploymentTaskStatus implements Serializable {
    /**
     * New instances start as IDLE, and the reason stays null until it is set.
     */
    private DeploymentTaskState state = DeploymentTaskState.IDLE;
    private String reason; // short description

    public DeploymentTaskStatus() {

    }

    public DeploymentTaskState getState() {
        return state;
    }

    public void setState(DeploymentTaskState state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
