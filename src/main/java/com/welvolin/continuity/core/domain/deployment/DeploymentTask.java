/*
 * Models one deployment task as a small state machine over DeploymentTaskState. run, idle,
 * complete, expire, cancel and fail all go through transitionTo, which sets the state and reason
 * on the status object, stamps lastUpdated, clears nextRunDate and logs the change. idle() then
 * schedules nextRunDate from that new lastUpdated plus the deployment interval. isExpired measures
 * expiryDays from createdDate.
 */
package com.welvolin.continuity.core.domain.deployment;

import com.welvolin.continuity.core.domain.DomainObject;
import com.welvolin.continuity.core.util.DurationFormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * A single deployment task that is to be performed. A task defines the package
 * to be installed, the hosts to install it on and the credentials to perform
 * the installation.
 */
public class DeploymentTask extends DomainObject 
{
    private static final Logger LOG = Logger.getLogger(DeploymentTask.class);

    /**
     * Changed in place by transitionTo rather than replaced, so a status obtained from getStatus
     * sees later transitions.
     */
    private DeploymentTaskStatus status;
    private NetworkCredentials networkCredentials;
    private DeploymentSource deploymentSource;
    private PackageSource packageSource;
    private String taskName;
    private Date lastUpdated;
    private Date createdDate;
    private Date startedDate;
    private Date nextRunDate;
    /**
     * Days after createdDate before isExpired turns true; with the default 0 a task counts as
     * expired as soon as the clock passes its creation instant.
     */
    private int expiryDays = 0;
    private List<DeploymentActivity> activities;

    public DeploymentTask() 
    {
        networkCredentials = new NetworkCredentials();
        activities = new ArrayList<DeploymentActivity>();
        status = new DeploymentTaskStatus();
        createdDate = new Date();
        // lastUpdated starts as the very same Date instance as createdDate.
        setLastUpdated(getCreatedDate());
    }

    public String getTaskName() 
    {
        return taskName;
    }

    public void setTaskName(String taskName) 
    {
        this.taskName = taskName;
    }

    public List<DeploymentActivity> getActivities() 
    {
        return activities;
    }

    public void setActivities(List<DeploymentActivity> activities) 
    {
        this.activities = activities;
    }

    public Date getCreatedDate() 
    {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) 
    {
        this.createdDate = createdDate;
    }

    public Date getLastUpdated() 
    {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) 
    {
        this.lastUpdated = lastUpdated;
    }

    public Date getNextRunDate() 
    {
        return nextRunDate;
    }

    public void setNextRunDate(Date nextRunDate) 
    {
        this.nextRunDate = nextRunDate;
    }

    public int getExpiryDays() 
    {
        return expiryDays;
    }

    public void setExpiryDays(int expiryDays) 
    {
        this.expiryDays = expiryDays;
    }

    public DeploymentTaskStatus getStatus() 
    {
        return status;
    }

    public void setStatus(DeploymentTaskStatus status) 
    {
        this.status = status;
    }

    public NetworkCredentials getNetworkCredentials() 
    {
        return networkCredentials;
    }

    public void setNetworkCredentials(NetworkCredentials networkCredentials) 
    {
        this.networkCredentials = networkCredentials;
    }

    public DeploymentSource getDeploymentSource() 
    {
        return deploymentSource;
    }

    public void setDeploymentSource(DeploymentSource deploymentSource) 
    {
        this.deploymentSource = deploymentSource;
    }

    public Date getStartedDate() 
    {
        return startedDate;
    }

    public void setStartedDate(Date startedDate) 
    {
        this.startedDate = startedDate;
    }

    /**
     * Adds expiryDays calendar days to createdDate and tests whether now is strictly later;
     * created at noon with expiryDays 2, the task is expired from just after noon two days later.
     */
    public boolean isExpired() 
    {
        Calendar expiredDate = new GregorianCalendar();
        expiredDate.setTime(createdDate);
        expiredDate.add(Calendar.DATE, expiryDays);

        return Calendar.getInstance().after(expiredDate);
    }

    /**
     * Writes into the existing NetworkCredentials object instead of replacing it, so its other
     * fields are kept; the three-argument form also sets the saved flag.
     */
    public void setCredentials(String username, String password) 
    {
        this.networkCredentials.setAdminPassword(password);
        this.networkCredentials.setAdminUsername(username);
    }

    public void setCredentials(String username, String password, Boolean saved) {
        this.networkCredentials.setAdminPassword(password);
        this.networkCredentials.setAdminUsername(username);
        this.networkCredentials.setSaved(saved);
    }
	

    public PackageSource getPackageSource() 
    {
        return packageSource;
    }

    public void setPackageSource(PackageSource packageSource) 
    {
        this.packageSource = packageSource;
    }

    /**
     * transitionTo must come first: it nulls nextRunDate and sets lastUpdated to now, so the
     * schedule computed next is based on this transition and is not wiped.
     */
    public void idle(DeploymentInterval deploymentInterval) 
    {
        transitionTo(DeploymentTaskState.IDLE);
        calculateNextRunDate(deploymentInterval);
    }

    private void calculateNextRunDate(DeploymentInterval deploymentInterval) 
    {
        Calendar nextRunDateCalendar = new GregorianCalendar();
        Date lastRunDate = lastUpdated != null ? lastUpdated : new Date();
        nextRunDateCalendar.setTime(lastRunDate);
        // A null interval falls back to DEFAULT_INTERVAL; with a 15-minute interval and a
        // transition at time T, nextRunDate becomes T plus 15 minutes.
        nextRunDateCalendar.add(Calendar.MINUTE,
                deploymentInterval == null ? DeploymentInterval.DEFAULT_INTERVAL.getMinutes() : deploymentInterval.getMinutes());
        nextRunDate = nextRunDateCalendar.getTime();
        LOG.info(String.format("Task '%s' is being paused, and will resume again in %s.", taskName,
                DurationFormatUtils.formatDuration(lastRunDate.getTime(), nextRunDate.getTime(), Locale.ENGLISH)));
    }

    /**
     * startedDate is set only on the first run, so resuming after idle keeps the original start
     * time.
     */
    public void run() 
    {
        if (startedDate == null) 
        {
            startedDate = new Date();
        }
        transitionTo(DeploymentTaskState.RUNNING);
    }

    /**
     * Expiry is recorded as COMPLETED with a fixed reason, so isCompleted is true for an expired
     * task.
     */
    public void expire() 
    {
        complete("Task has expired");
    }

    public void complete() 
    {
        complete(null);
    }

    public void complete(String reason) 
    {
        transitionTo(DeploymentTaskState.COMPLETED, reason);
    }

    /**
     * From COMPLETED, CANCELLED or FAILED this throws and leaves the state unchanged.
     */
    public void cancel() 
    {
        if (!isRunning() && !isIdle() ) 
        {
            throw new RuntimeException(String.format(
                    "Unable to cancel deployment task '%d'. The task is no longer active.", getId()));
        }
        transitionTo(DeploymentTaskState.CANCELLED);
    }

    public void fail(String reason) 
    {
        transitionTo(DeploymentTaskState.FAILED, reason);
    }

    private void transitionTo(DeploymentTaskState state) 
    {
        transitionTo(state, null);
    }

    private void transitionTo(DeploymentTaskState state, String reason) 
    {
        status.setState(state);
        // trimToEmpty turns a null reason into an empty string and strips surrounding whitespace.
        status.setReason(StringUtils.trimToEmpty(reason));
        lastUpdated = new Date();
        nextRunDate = null;
        LOG.info(String.format("Task '%s' has transitioned to '%s' state.", taskName, state));
    }

    public boolean isRunning() 
    {
        return status.getState().equals(DeploymentTaskState.RUNNING);
    }

    public boolean isIdle() 
    {
        return status.getState().equals(DeploymentTaskState.IDLE);
    }

    public boolean isCompleted() 
    {
        return status.getState().equals(DeploymentTaskState.COMPLETED);
    }

    public boolean isCancelled() 
    {
        return status.getState().equals(DeploymentTaskState.CANCELLED);
    }

    public boolean isFailed() 
    {
        return status.getState().equals(DeploymentTaskState.FAILED);
    }

    /**
     * Decided by the runtime type of packageSource; when it is null both checks return false.
     */
    public boolean isNetworkPackage() 
    {
        return packageSource instanceof NetworkPackageSource;
    }

    public boolean isWebPackage() 
    {
        return packageSource instanceof WebPackageSource;
    }

    public String getSource() 
    {
        return packageSource.getSource();
    }
}
