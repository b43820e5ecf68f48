/*
 * Holds the mutable status of one activity: its state, which starts as DETECTING, an optional
 * reason state for skips, and the exit code, reason and detail of the last step.
 * DeploymentActivity reads and writes it through these accessors and resets the four detail fields
 * together on each step.
 */
package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

/**
 * The status of a particular activity
 */
public class DeploymentActivityStatus implements Serializable {
    private DeploymentActivityState activityState = DeploymentActivityState.DETECTING;
    private DeploymentActivityReasonState reasonState;
    /**
     * Boxed so that null can mean that no exit code is recorded.
     */
    private Long exitCode;
    private String reason; // short description
    private String detail;

    public DeploymentActivityStatus() {

    }

    /**
     * Lets a caller start from any state; passing null leaves the state null, which
     * DeploymentActivity.isDetecting and isAlreadyInstalled tolerate but its other state checks do
     * not.
     */
    public DeploymentActivityStatus(DeploymentActivityState activityState) {
        this.activityState = activityState;
    }

    public DeploymentActivityState getActivityState() {
        return activityState;
    }

    public void setActivityState(DeploymentActivityState state) {
        this.activityState = state;
    }

    public DeploymentActivityReasonState getReasonState() {
        return reasonState;
    }

    public void setReasonState(DeploymentActivityReasonState reasonState) {
        this.reasonState = reasonState;
    }

    public Long getExitCode() {
        return exitCode;
    }

    public void setExitCode(Long exitCode) {
        this.exitCode = exitCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
