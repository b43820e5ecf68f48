/*
 * Checks the state machine of a DeploymentActivity, the work on one target host of a deployment
 * task: detection, deployment, installation and its exit code. Each test starts from a fresh
 * activity in the detecting state, since JUnit creates a new test instance for each test method.
 */
package com.welvolin.continuity.core.domain.deployment;

import static com.welvolin.continuity.core.domain.deployment.DeploymentActivityState.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DeploymentActivityTest
{
    private final DeploymentActivity activity = new DeploymentActivity(new DeploymentTask(), "192.0.2.10");

    @Test
    public void aTargetGoesFromDetectionToInstallation()
    {
        assertTrue(activity.isDetecting());
        activity.detected();
        assertTrue(activity.isBusyOrInstalled());
        activity.deploying();
        activity.deploymentCompleted();
        activity.installing("pc10");
        assertEquals(INSTALLING, activity.getActivityState());
        assertEquals("pc10", activity.getHostName());
        // Exit code 3010 with a reboot message still counts as a completed install, and the code,
        // reason and detail are kept.
        activity.exitCode(3010, "reboot required", "msi log");
        assertTrue(activity.isInstallCompleted());
        assertEquals(Long.valueOf(3010), activity.getExitCode());
        assertEquals("reboot required", activity.getReason());
        assertEquals("msi log", activity.getDetail());
    }

    @Test
    public void anUnsuccessfulExitCodeFailsTheInstall()
    {
        activity.detected();
        activity.deploying();
        activity.deploymentCompleted();
        activity.installing("pc10");
        // Exit code 1603 fails the install, and a failed install is neither busy nor installed.
        activity.exitCode(1603, "fatal error", null);
        assertTrue(activity.isInstallFailed());
        assertEquals(false, activity.isBusyOrInstalled());
    }

    @Test
    public void aStateNeverGoesBackExceptToDetectAgain()
    {
        activity.detected();
        activity.deploying();
        activity.deploymentFailed(5L, "access denied", "share");
        assertTrue(activity.isDeploymentFailed());
        activity.detected(); // an earlier state does not replace a later one
        assertTrue(activity.isDeploymentFailed());
        assertNull(activity.getReason());

        // detecting restarts a failed activity, and notDetected then ends it.
        activity.detecting();
        assertTrue(activity.isDetecting());
        activity.notDetected();
        assertTrue(activity.isNotDetected());

        // An activity can have no task; skipping the install for an excluded server OS counts as
        // already installed and keeps the reason state.
        DeploymentActivity skipped = new DeploymentActivity(null, "192.0.2.11");
        skipped.detected();
        skipped.installingSkipped(DeploymentActivityReasonState.INSTALLING_SKIPPED_SERVER_OS_EXCLUDED);
        assertTrue(skipped.isAlreadyInstalled());
        assertEquals(DeploymentActivityReasonState.INSTALLING_SKIPPED_SERVER_OS_EXCLUDED, skipped.getReasonState());
    }

    @Test
    public void onlyListedTransitionsAreAllowed()
    {
        // validateTransistion returns quietly for a listed transition and throws
        // IllegalStateException otherwise; a failed deployment may go back to detecting.
        DETECTING.validateTransistion(DETECTED);
        DEPLOYMENT_FAILED.validateTransistion(DETECTING);
        // Each pair is from, to: skipping a step or leaving the not detected state is refused.
        DeploymentActivityState[][] invalid = { { DETECTING, INSTALLING }, { DETECTED, DEPLOYMENT_COMPLETED },
                { NOT_DETECTED, DETECTED }, { DEPLOYMENT_COMPLETED, INSTALLING_COMPLETED } };
        for (DeploymentActivityState[] t : invalid)
        {
            try
            {
                t[0].validateTransistion(t[1]);
                fail(t[0] + " to " + t[1]);
            }
            catch (IllegalStateException expected)
            {
            }
        }
    }

    @Test
    public void anActivityWithNoStateYetIsDetectingNotInstalled()
    {
        // A status with a null state reads as detecting and not installed.
        activity.setStatus(new DeploymentActivityStatus(null));
        assertTrue(activity.isDetecting());
        assertFalse(activity.isAlreadyInstalled());
    }
}
