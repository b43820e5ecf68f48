/*
 * Tests how a consolidated user summary counts one user's backup and restore sessions inside a
 * report range and renders them as XML. The helpers build sessions for user 7 in March 2024 and a
 * summary run on 8 March over the first week. Each statistics call replaces the tallies of the
 * previous call. A summary with a bad user or no range throws ConsolidatedSummaryException when
 * statistics runs.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;
import com.welvolin.continuity.core.exceptions.stdexceptions.ConsolidatedSummaryException;


import org.junit.Test;

public class ConsolidatedUserSummaryTest
{
    /**
     * Id 7 matches the user id that backup and restore stamp on their sessions, so those sessions
     * count for this user.
     */
    private static final User ALICE = new User(7, "cn=alice");

    /** A backup of user 7 started on the given day of March 2024 at 09:00. */
    static BackupSessionEvent backup(int day, BackupSessionEventReason reason)
    {
        return BackupSessionEvent.session(day).user(7, "alice").started(2024, 3, day, 9, 0).result(reason);
    }

    /**
     * Builds a restore session for user 7 in the same way that backup builds a backup session.
     */
    static RestoreSessionEvent restore(int day, RestoreSessionEventReason reason)
    {
        return RestoreSessionEvent.session(day).user(7, "alice").started(2024, 3, day, 9, 0).result(reason);
    }

    /** 1 March 00:00 to 7 March 00:00, both included. */
    static ConsolidatedUserSummary summary(User user)
    {
        // The run date, 8 March, is rendered as the run-date attribute checked in the XML below.
        return ConsolidatedUserSummary.ran(2024, 3, 8).forUser(user).dateRange(DateRange.rangeFrom(2024, 3, 1, 6));
    }

    @Test
    public void countsTheBackupsAndRestoresOfTheUser() throws Exception
    {
        // The five backups sort as follows: SUCCESSFUL, SOME_LOCKED and NO_ITEMS give 3
        // successful, CONNECTION_LOST gives 1 failed, and ERROR gives 1 error. The two restores
        // sort as SUCCESSFUL giving 1 successful and SOME_FAILED giving 1 error.
        ConsolidatedUserSummary s = summary(ALICE).statistics(
                backup(2, BackupSessionEventReason.SUCCESSFUL),
                backup(3, BackupSessionEventReason.SOME_LOCKED),
                backup(3, BackupSessionEventReason.NO_ITEMS),
                backup(4, BackupSessionEventReason.CONNECTION_LOST),
                backup(5, BackupSessionEventReason.ERROR),
                restore(4, RestoreSessionEventReason.SUCCESSFUL),
                restore(5, RestoreSessionEventReason.SOME_FAILED));

        assertEquals(5, s.noOfBackups());
        assertEquals(3, s.noOfSuccessfulBackups());
        assertEquals(1, s.noOfFailedBackups());
        assertEquals(1, s.noOfErrorBackups());
        assertEquals(2, s.noOfRestores());
        assertEquals(1, s.noOfSuccessfulRestores());
        assertEquals(1, s.noOfErrorRestores());
        String xml = s.toXML();
        assertTrue(xml, xml.startsWith("<consolidated-user-summary run-date='2024-03-08T00:00:00' "));
        assertTrue(xml, xml.contains("<user id='7'"));
        // The two spaces before failed are part of the expected text, because the assertion
        // matches the output exactly.
        assertTrue(xml, xml.contains("<backup-statistics count='5' successful='3'  failed='1' error='1'/>"));
        assertTrue(xml, xml.contains("<restore-statistics count='2' successful='1'  error='1'/>"));
    }

    @Test
    public void countsOnlyTheUsersSessionsStartedInTheRange() throws Exception
    {
        // The same session, moved to user 8, so it must not count for this user.
        BackupSessionEvent otherUser = backup(2, BackupSessionEventReason.SUCCESSFUL).user(8, "bob");
        // Starts at exactly 1 March 00:00, the first instant of the range, so it is counted.
        BackupSessionEvent atStart = BackupSessionEvent.session(1).user(ALICE).started(2024, 3, 1, 0, 0)
                .result(BackupSessionEventReason.SUCCESSFUL);
        // Starts 7 March at 09:00, which is after the range end of 7 March 00:00, so it is
        // excluded.
        BackupSessionEvent afterEnd = backup(7, BackupSessionEventReason.SUCCESSFUL);
        // a session is placed by its start time, not by the event date
        BackupSessionEvent noStart = BackupSessionEvent.session(9).user(ALICE).result(BackupSessionEventReason.SUCCESSFUL);
        noStart.setDate(atStart.getStartTime());
        // A session with a null result, which is left out of every tally.
        BackupSessionEvent noReason = backup(3, null);

        ConsolidatedUserSummary s = summary(ALICE);
        // This error backup is counted here and then discarded by the next statistics call.
        s.statistics(backup(2, BackupSessionEventReason.ERROR));
        // A null entry is passed as well and must be skipped without an exception.
        s.statistics(otherUser, atStart, afterEnd, noStart, noReason, null);

        // the second run starts from zero
        assertEquals(1, s.noOfBackups());
        // Only atStart survives the filters, so the counts are 1 backup and 1 successful, and the
        // error count of 0 shows the first run is gone.
        assertEquals(1, s.noOfSuccessfulBackups());
        assertEquals(0, s.noOfErrorBackups());
    }

    @Test
    public void rejectsAMissingOrUnsavedUserAndAMissingRange()
    {
        // The three cases are a null user, a User built with no arguments, and a null range.
        ConsolidatedUserSummary[] invalid = {
                summary(null), summary(new User()), summary(ALICE).dateRange((DateRange) null) };
        for (ConsolidatedUserSummary s : invalid)
        {
            try
            {
                s.statistics(backup(2, BackupSessionEventReason.SUCCESSFUL));
                // Prints the user and range so a failure shows which setup was wrongly accepted.
                fail("accepted " + s.getUser() + " " + s.getReportRange());
            }
            catch (ConsolidatedSummaryException expected)
            {
            }
        }
    }
}
