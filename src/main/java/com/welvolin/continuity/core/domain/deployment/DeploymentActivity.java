/*
 * Tracks the progress of one target address within a deployment task, from detection through
 * deployment to installation. Its state, reason state, reason, detail and exit code live in a
 * DeploymentActivityStatus that is created on first use. Most steps go through transition, which
 * checks the caller's from/to pair against the DeploymentActivityState rules and then applies the
 * new state only when its ordinal is higher than the current one; detecting and deploymentFailed
 * set the state directly. Every applied state change stamps lastUpdated, and each step rewrites
 * all four status details, so fields a step does not pass are reset to null.
 */
package com.welvolin.continuity.core.domain.deployment;

import com.welvolin.continuity.core.domain.DomainObject;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

import static com.welvolin.continuity.core.domain.deployment.DeploymentActivityState.*;
import static java.util.Arrays.asList;
import static org.apache.commons.lang.builder.ToStringStyle.SIMPLE_STYLE;

public class DeploymentActivity extends DomainObject {

    /**
     * Exit codes exitCode treats as a successful install. The entries are Long so that contains
     * matches the boxed long argument; Integer entries would never equal a Long.
     */
    private final List<Long> SUCCESSFUL_EXIT_CODES = asList(0L, 3010L);

    private String ipAddress;
    private String hostName;
    private Date lastUpdated;
    private DeploymentActivityStatus status;
    private DeploymentTask deploymentTask;
    private int sortIndex;

    public DeploymentActivity() {

    }

    /**
     * Starts in DETECTING, the default state of a new DeploymentActivityStatus, with lastUpdated
     * set to now; the target string becomes the ip address.
     */
    public DeploymentActivity(DeploymentTask deploymentTask, String target) {
        this.ipAddress = target;
        this.status = new DeploymentActivityStatus();
        lastUpdated = new Date();
        this.deploymentTask = deploymentTask;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public DeploymentActivityStatus getStatus() {
        if (status == null) {
            // the status is created lazily when it has not been set
            status = new DeploymentActivityStatus();
        }
        return status;
    }

    public void setStatus(DeploymentActivityStatus status) {
        this.status = status;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public DeploymentTask getDeploymentTask() {
        return deploymentTask;
    }

    public void setDeploymentTask(DeploymentTask deploymentTask) {
        this.deploymentTask = deploymentTask;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Equal when the superclass says so and the ip addresses match. ipAddress is dereferenced, so
     * an activity built with the no-arg constructor needs setIpAddress before it is compared or
     * hashed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        DeploymentActivity that = (DeploymentActivity) o;

        if (!ipAddress.equals(that.ipAddress)) {
            return false;
        }

        return true;
    }

    /**
     * Combines the superclass hash with the ip address hash, matching the fields equals compares.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + ipAddress.hashCode();
        return result;
    }

    /**
     * With SIMPLE_STYLE the result is just the ip address and the activity state joined by a
     * comma, with no class or field names.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this, SIMPLE_STYLE)
                .append(this.getIpAddress())
                .append(this.getActivityState())
                .toString();
    }

    /**
     * Return true if the activity has just been created or has no state yet.
     */
    public boolean isDetecting() {
        return getActivityState() == null || getActivityState().equals(DETECTING);
    }

    /**
     * The computer associated with this activity was detected, but was in a non-deployable state
     */
    public boolean isNotDetected() {
        // Unlike isDetecting and isAlreadyInstalled, this and the later state checks call equals
        // on the current state, so they need it to be non-null.
        return getActivityState().equals(NOT_DETECTED);
    }

    /**
     * The computer associated with this activity was detected and is in a deployable state
     */
    public boolean isDetected() {
        return getActivityState().equals(DETECTED);
    }

    public boolean isDeploying() {
        return getActivityState().equals(DeploymentActivityState.DEPLOYING);
    }

    public boolean isDeploymentCompleted() {
        return getActivityState().equals(DEPLOYMENT_COMPLETED);
    }

    public boolean isDeploymentFailed() {
        return getActivityState().equals(DEPLOYMENT_FAILED);
    }

    public boolean isInstalling() {
        return getActivityState().equals(DeploymentActivityState.INSTALLING);
    }

    public boolean isInstallCompleted() {
        return getActivityState().equals(DeploymentActivityState.INSTALLING_COMPLETED);
    }

    public boolean isInstallFailed() {
        return getActivityState().equals(DeploymentActivityState.INSTALLING_FAILED);
    }

    /**
     * Sets DETECTING directly, skipping both the rule check and the forward-only check, so it can
     * rewind an activity from any state.
     */
    public void detecting() {
        updateState(DETECTING);
        clearStatusDetails();
    }

    public void detected() {
        transition(DETECTING, DeploymentActivityState.DETECTED);
        clearStatusDetails();
    }

    public void notDetected() {
        transition(DETECTING, NOT_DETECTED);
        clearStatusDetails();
    }

    public void deploying() {
        transition(DETECTED, DEPLOYING);
        clearStatusDetails();
    }

    public void deploymentCompleted() {
        transition(DEPLOYING, DEPLOYMENT_COMPLETED);
        // Details are cleared even when the ordinal check leaves the state unchanged, for example
        // when the activity is already INSTALLING.
        clearStatusDetails();
    }

    /**
     * Sets DEPLOYMENT_FAILED directly, so it applies even from a later state such as INSTALLING
     * (ordinal 6 to 4); exitCode may be null and the reason state is cleared.
     */
    public void deploymentFailed(Long exitCode, String reason, String detail) {
        updateState(DEPLOYMENT_FAILED);
        updateStatusDetails(reason, detail, exitCode);
    }

    public void installing(String hostName) {
        transition(DEPLOYMENT_COMPLETED, DeploymentActivityState.INSTALLING);
        // The host name is recorded even if the forward-only check leaves the state unchanged.
        this.hostName = hostName;
        clearStatusDetails();
    }

    public void installingCompleted(long exitCode, String reason, String details) {
        transition(DeploymentActivityState.INSTALLING, DeploymentActivityState.INSTALLING_COMPLETED);
        updateStatusDetails(reason, details, exitCode);
    }

    public void installingFailed(long exitCode, String reason, String details) {
        transition(DeploymentActivityState.INSTALLING, DeploymentActivityState.INSTALLING_FAILED);
        updateStatusDetails(reason, details, exitCode);
    }

    /**
     * INSTALLING_SKIPPED has the highest ordinal, so this advances the activity from every state
     * except INSTALLING_SKIPPED itself.
     */
    public void installingSkipped(DeploymentActivityReasonState reasonState) {
        transition(DETECTED, DeploymentActivityState.INSTALLING_SKIPPED);
        updateStatusDetails(reasonState);
    }

    /**
     * Validates a state transition and applies it.
     *
     * @param fromState The state that the action is being transistioned from
     * @param toState   The state that the action is transitioning to
     */
    private void transition(DeploymentActivityState fromState, DeploymentActivityState toState) {
        // Only the fixed pair passed by the caller is checked, not the current state; every pair
        // this class passes is in the rules, so these checks do not throw. For example, detected()
        // passes while the activity is DEPLOYING, and the comparison below then leaves DEPLOYING
        // (3) in place because it is not below DETECTED (2).
        fromState.validateTransistion(toState);

        // we don't want to go backwards in meaning, only forwards, so don't update the state
        // if it's currently in a state after (e.g. we're attempting to set an OK status, but
        // it's currently failed, we don't want to update that).
        if (getActivityState().ordinal() < toState.ordinal()) {
            updateState(toState);
        }
    }

    /**
     * Each applied state change stamps lastUpdated with the current time; the callers handle the
     * details separately.
     */
    private void updateState(DeploymentActivityState state) {
        this.setActivityState(state);
        this.lastUpdated = new Date();
    }

    private void setReason(String reason) {
        getStatus().setReason(reason);
    }

    public String getReason() {
        return getStatus().getReason();
    }

    public void setDetail(String detail) {
        getStatus().setDetail(detail);
    }

    public void setExitCode(Long exitCode) {
        getStatus().setExitCode(exitCode);
    }

    public Long getExitCode() {
        return getStatus().getExitCode();
    }

    private void setActivityState(DeploymentActivityState toState) {
        getStatus().setActivityState(toState);
    }

    public DeploymentActivityState getActivityState() {
        return getStatus().getActivityState();
    }

    private void setReasonState(DeploymentActivityReasonState toState) {
        getStatus().setReasonState(toState);
    }

    public DeploymentActivityReasonState getReasonState() {
        return getStatus().getReasonState();
    }

    /**
     * Example: 0 or 3010 go to installingCompleted, and any other code, such as 1, goes to
     * installingFailed. Both store the code, reason and details, while the state moves only if its
     * ordinal is below the target state's.
     */
    public void exitCode(long exitCode, String reason, String details) {
        if (SUCCESSFUL_EXIT_CODES.contains(exitCode)) {
            installingCompleted(exitCode, reason, details);
        } else {
            installingFailed(exitCode, reason, details);
        }
    }

    public String getDetail() {
        return getStatus().getDetail();
    }

    public boolean isAlreadyInstalled() {
        // a missing activity state is still detecting (see isDetecting), not installed
        return INSTALLING_SKIPPED.equals(getActivityState());
    }

    /**
     * True for DETECTED, DEPLOYING, DEPLOYMENT_COMPLETED, INSTALLING and INSTALLING_COMPLETED;
     * DETECTING, NOT_DETECTED, both failures and INSTALLING_SKIPPED give false.
     */
    public boolean isBusyOrInstalled() {
        return (isDetected()
                || isDeploying()
                || isDeploymentCompleted()
                || isInstalling()
                || isInstallCompleted());
    }

    private void clearStatusDetails() {
        updateStatusDetails(null, null, null, null);
    }

    /**
     * Writes all four fields every time, so each shorter overload below resets the fields it does
     * not take to null; installingSkipped, for example, keeps only the reason state.
     */
    private void updateStatusDetails(DeploymentActivityReasonState reasonState, String reason, String detail, Long exitCode) {
        this.setReasonState(reasonState);
        this.setReason(reason);
        this.setDetail(detail);
        this.setExitCode(exitCode);
    }

    private void updateStatusDetails(String reason, String detail, Long exitCode) {
        updateStatusDetails(null, reason, detail, exitCode);
    }

    private void updateStatusDetails(String reason, String detail) {
        updateStatusDetails(null, reason, detail, null);
    }

    private void updateStatusDetails(DeploymentActivityReasonState reasonState) {
        updateStatusDetails(reasonState, null, null, null);
    }

    private void updateStatusDetails(String reason) {
        updateStatusDetails(reason, null);
    }

    private void updateStatusDetails(Long exitCode) {
        updateStatusDetails(null, null, exitCode);
    }
}
