/*
 * Gathers the figures and dates for one deployment task: activity entries, the task status,
 * counters, package name, dates, expiry text and the deployment source. Callers fill it through
 * setters. getCompleted and getTotal are views derived from the counters. taskStatus is never
 * null, because both its initializer and its setter substitute a new DeploymentTaskStatus.
 */
package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeploymentSummaryDTO implements Serializable {

    /**
     * Starts as an empty list in the constructor and has no setter, so callers add entries through
     * the list returned by getActivities.
     */
    private List<DeploymentActivityDTO> activities;

    private DeploymentTaskStatus taskStatus = new DeploymentTaskStatus();

    private int deployed = 0;
    private int detected = 0;
    private int possibleComputers = 0;
    private int tasksRunning = 0;
    private int tasksSkipped = 0;
    private int tasksFailed = 0;
    private String packageName;
    private Date createdDate;
    private Date startedDate;
    private Date lastUpdated;
    private Date nextRunDate;
    private String expires;
    private DeploymentSource deploymentSource;


    public DeploymentSummaryDTO() {
        activities = new ArrayList<DeploymentActivityDTO>();
    }

    public List<DeploymentActivityDTO> getActivities() {
        return activities;
    }

    public DeploymentTaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(DeploymentTaskStatus taskStatus) {
        // A null argument is replaced with a fresh DeploymentTaskStatus so that getTaskState can
        // dereference taskStatus.
        if (taskStatus == null) {
            taskStatus = new DeploymentTaskStatus();
        }
        this.taskStatus = taskStatus;
    }

    /**
     * Returns the name of the task state as text; this calls name() on whatever getState returns,
     * so a null state would throw here.
     */
    public String getTaskState() {
        return taskStatus.getState().name();
    }

    public int getDeployed() {
        return deployed;
    }

    /**
     * Reports the detected count, not possibleComputers; for example, 40 possible computers with
     * 25 detected give a total of 25.
     */
    public int getTotal() {
        return detected;
    }

    /**
     * Adds the skipped, failed and deployed counts and leaves tasksRunning out; for example, 3
     * skipped, 2 failed and 10 deployed give 15.
     */
    public int getCompleted() {
        return tasksSkipped + tasksFailed + deployed;
    }

    public void setDeployed(int deployed) {
        this.deployed = deployed;
    }

    public int getDetected() {
        return detected;
    }

    public void setDetected(int detected) {
        this.detected = detected;
    }

    public int getPossibleComputers() {
        return possibleComputers;
    }

    public void setPossibleComputers(int possibleComputers) {
        this.possibleComputers = possibleComputers;
    }

    public int getTasksRunning() {
        return tasksRunning;
    }

    public void setTasksRunning(int tasksRunning) {
        this.tasksRunning = tasksRunning;
    }

    public int getTasksSkipped() {
        return tasksSkipped;
    }

    public void setTasksSkipped(int tasksSkipped) {
        this.tasksSkipped = tasksSkipped;
    }

    public int getTasksFailed() {
        return tasksFailed;
    }

    public void setTasksFailed(int tasksFailed) {
        this.tasksFailed = tasksFailed;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getStartedDate() {
        return startedDate;
    }

    public void setStartedDate(Date startedDate) {
        this.startedDate = startedDate;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Date getNextRunDate() {
        return nextRunDate;
    }

    public void setNextRunDate(Date nextRunDate) {
        this.nextRunDate = nextRunDate;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }


    public void setDeploymentSource(DeploymentSource deploymentSource) {
        this.deploymentSource = deploymentSource;
    }

    public DeploymentSource getDeploymentSource() {
        return deploymentSource;
    }
}
