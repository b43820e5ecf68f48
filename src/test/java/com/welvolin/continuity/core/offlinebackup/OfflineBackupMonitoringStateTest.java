/*
 * Feeds events into one OfflineBackupMonitoringState per test through add and reads back
 * per-server counts. add turns user id 0 into an event with no user, which these tests send as a
 * server's START marker.
 */
package com.welvolin.continuity.core.offlinebackup;

import static com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringEvent.MonitoringEvent.FAIL;
import static com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringEvent.MonitoringEvent.START;
import static com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringEvent.MonitoringEvent.SUCCESS;
import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.core.domain.User;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class OfflineBackupMonitoringStateTest
{
    private final OfflineBackupMonitoringState state = new OfflineBackupMonitoringState();

    private void add(String server, int userId, OfflineBackupMonitoringEvent.MonitoringEvent event)
    {
        // A zero id becomes a null user rather than a user with id 0.
        state.addEvent(new OfflineBackupMonitoringEvent(server, userId == 0 ? null : new User(userId), event));
    }

    @Test
    public void countsTheUsersImportedPerServer()
    {
        add("alpha", 0, START);
        add("alpha", 1, START);
        add("alpha", 1, SUCCESS);
        add("alpha", 2, START);
        add("alpha", 2, FAIL);
        add("alpha", 3, SUCCESS);
        add("beta", 0, START);
        add("beta", 4, FAIL);

        // For alpha, users 1 and 3 succeeded (2) and user 2 failed (1), so 3 users were processed.
        // The user-less START is not counted, and user 2's START and FAIL count once.
        assertEquals(2, (int) state.numOfSuccessFullUsers("alpha"));
        assertEquals(1, (int) state.numOfFailedUsers("alpha"));
        assertEquals(3, (int) state.numOfUsersProcessed("alpha"));
        assertEquals(0, (int) state.numOfSuccessFullUsers("beta"));
        // beta's only user, 4, failed, giving 1 processed and 0 successful.
        assertEquals(1, (int) state.numOfUsersProcessed("beta"));
        assertEquals(new HashSet<String>(Arrays.asList("alpha", "beta")), new HashSet<String>(state.getServersProcessed()));
        // The event log keeps all 8 events, the user-less ones included.
        assertEquals(8, state.getEventLog().size());
    }

    @Test
    public void aServerStartsAgainFromZeroAndUnknownServersHaveNone()
    {
        add("alpha", 0, START);
        add("alpha", 1, SUCCESS);
        // A second user-less START resets alpha's counts, so the earlier success no longer counts.
        add("alpha", 0, START);
        assertEquals(0, (int) state.numOfUsersProcessed("alpha"));

        // Unknown, blank and null server names give 0 rather than null, which the int casts depend
        // on.
        assertEquals(0, (int) state.numOfUsersProcessed("gamma"));
        assertEquals(0, (int) state.numOfFailedUsers(" "));
        assertEquals(0, (int) state.numOfSuccessFullUsers(null));
    }

    @Test
    public void countsUsersOfAServerThatSentNoStart()
    {
        add("alpha", 1, SUCCESS);
        // This event has no server or user. Its failure is filed under the "" key of the failure
        // summary.
        state.addEvent(new OfflineBackupMonitoringEvent(FAIL));
        // alpha's user counts even though alpha never sent a START.
        assertEquals(1, (int) state.numOfSuccessFullUsers("alpha"));
        assertEquals(1, (int) state.getServerFailureSummary().get(""));
    }
}
