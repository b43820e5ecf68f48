/*
 * States a DeploymentTask moves through; cancel() accepts only IDLE and RUNNING.
 */
package com.welvolin.continuity.core.domain.deployment;

public enum DeploymentTaskState 
{
    IDLE, RUNNING, COMPLETED, CANCELLED, FAILED
}
