/*
 * Checks the lifecycle of a DeploymentTask through idle, running, completed, cancelled, failed and
 * expired, its interval lookup, its expiry after a number of days, and the rules for package
 * sources on a network share or from the web.
 */
package com.welvolin.continuity.core.domain.deployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

public class DeploymentTaskTest
{
    @Test
    public void aTaskRunsPausesAndCompletes()
    {
        DeploymentTask task = new DeploymentTask();
        task.setTaskName("agents");
        task.setPackageSource(new NetworkPackageSource("\\\\files\\agents\\agent.msi"));
        assertTrue(task.isIdle());

        task.run();
        assertTrue(task.isRunning());
        Date started = task.getStartedDate();
        assertNotNull(started);

        // Idling sets the next run that far after the last update: 15 minutes is 900000 ms, and a
        // null interval falls back to one hour.
        task.idle(DeploymentInterval.FIFTEEN_MINUTES);
        assertTrue(task.isIdle());
        assertEquals(15 * 60 * 1000L, task.getNextRunDate().getTime() - task.getLastUpdated().getTime());
        task.idle(null);
        assertEquals(60 * 60 * 1000L, task.getNextRunDate().getTime() - task.getLastUpdated().getTime());

        // A second run keeps the first start date as the same object and clears the next run date.
        task.run();
        assertTrue(started == task.getStartedDate());
        assertNull(task.getNextRunDate());
        task.complete();
        assertTrue(task.isCompleted());
        // Completing normally leaves an empty reason.
        assertEquals("", task.getStatus().getReason());
        assertTrue(task.isNetworkPackage());
        assertEquals("\\\\files\\agents\\agent.msi", task.getSource());
    }

    @Test
    public void onlyAnActiveTaskCanBeCancelled()
    {
        DeploymentTask task = new DeploymentTask();
        // A new idle task can be cancelled once; cancelling it again, or cancelling a failed task,
        // throws a RuntimeException.
        task.cancel();
        assertTrue(task.isCancelled());
        try
        {
            task.cancel();
            fail("cancelled twice");
        }
        catch (RuntimeException expected)
        {
        }

        DeploymentTask failed = new DeploymentTask();
        // The failure reason is stored trimmed.
        failed.fail("  no credentials ");
        assertTrue(failed.isFailed());
        assertEquals("no credentials", failed.getStatus().getReason());
        try
        {
            failed.cancel();
            fail("cancelled a failed task");
        }
        catch (RuntimeException expected)
        {
        }

        DeploymentTask expired = new DeploymentTask();
        // Expiring completes the task with a fixed reason rather than failing it.
        expired.expire();
        assertTrue(expired.isCompleted());
        assertEquals("Task has expired", expired.getStatus().getReason());
    }

    @Test
    public void aTaskExpiresItsExpiryDaysAfterItWasCreated()
    {
        DeploymentTask task = new DeploymentTask();
        task.setExpiryDays(2);
        // With 2 expiry days the limit is 48 hours after creation: 44 hours is inside it and 52
        // past it, and the 4-hour margins keep the test stable.
        task.setCreatedDate(new Date(System.currentTimeMillis() - 44 * 3600 * 1000L));
        assertEquals(false, task.isExpired());
        task.setCreatedDate(new Date(System.currentTimeMillis() - 52 * 3600 * 1000L));
        assertEquals(true, task.isExpired());
    }

    @Test
    public void intervalsAreKnownNumbersOfMinutes()
    {
        // Minutes come as text or a number and must match a listed interval; 7 is not one.
        assertEquals(DeploymentInterval.TWO_HOURS, DeploymentInterval.fromMinutes("120"));
        assertEquals(DeploymentInterval.ONCE_PER_DAY, DeploymentInterval.fromMinutes(1440));
        // The default is returned for unknown or unparsable minutes, while fromMinutes throws
        // IllegalArgumentException for them and for null.
        assertEquals(DeploymentInterval.ONE_HOUR, DeploymentInterval.fromMinutesWithDefault("7", DeploymentInterval.ONE_HOUR));
        assertEquals(DeploymentInterval.FIVE_MINUTES, DeploymentInterval.fromMinutesWithDefault("soon", DeploymentInterval.FIVE_MINUTES));
        for (String invalid : new String[] { "7", "soon", null })
        {
            try
            {
                DeploymentInterval.fromMinutes(invalid);
                fail("accepted " + invalid);
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
    }

    @Test
    public void packagesComeFromAnMsiOnAShareOrTheWeb()
    {
        // A valid network source is a UNC path to an .msi file, spaces and dots allowed; null,
        // empty, a local drive, another extension, a bare server or forward slashes are refused.
        assertTrue(new NetworkPackageSource("\\\\fs-01.example\\deploy\\agents\\Agent 6.2.msi").isValid());
        for (String invalid : new String[] { null, "", "C:\\deploy\\agent.msi", "\\\\fs01\\agent.exe", "\\\\fs01", "//fs01/agent.msi" })
        {
            assertEquals(invalid, false, new NetworkPackageSource(invalid).isValid());
        }
        DeploymentTask task = new DeploymentTask();
        task.setPackageSource(new WebPackageSource("agent-6.2.msi"));
        assertTrue(task.isWebPackage());
        // A web source's text form is the file name without its .msi extension.
        assertEquals("agent-6.2", task.getPackageSource().toString());
    }
}
