/*
 * Checks per-group and per-selection figures of a server summary built from six users in three
 * groups. Sales has two successes and a lost connection. Support has one success and one user with
 * no events, and Admin has a single user with no events. The helpers come from
 * DashboardStatisticsSummaryTest.
 */
package com.welvolin.continuity.core.report;

import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.CONNECTION_LOST;
import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.SUCCESSFUL;
import static com.welvolin.continuity.core.report.DashboardStatisticsSummaryTest.event;
import static com.welvolin.continuity.core.report.DashboardStatisticsSummaryTest.user;
import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;

public class ServerProtectionSummaryTest
{
    private final ServerProtectionSummary summary = ServerProtectionSummary.builder().forDate(new Date())
            .addUserProtectionSummary(user(1, "Sales", event(SUCCESSFUL)))
            .addUserProtectionSummary(user(2, "Sales", event(SUCCESSFUL)))
            .addUserProtectionSummary(user(3, "Sales", event(CONNECTION_LOST)))
            .addUserProtectionSummary(user(4, "Support", event(SUCCESSFUL)))
            .addUserProtectionSummary(user(5, "Support"))
            .addUserProtectionSummary(user(6, "Admin")).build();

    @Test
    public void ratesEachGroupAndAnySelectionOfGroups()
    {
        ProtectionGroups groups = summary.getProtectionGroups();
        ProtectionRating sales = groups.getGroupProtectionRatingSummaries().get("Sales");
        // Two of three protected gives exactly 0.66, so 2 / 3 is cut to two places rather than
        // rounded to 0.67, and the unprotected factor is the rest, 1 - 0.66 = 0.34.
        assertEquals(0.66, sales.getProtectedFactor(), 0);
        assertEquals(0.34, sales.getUnprotectedFactor(), 0);
        assertEquals(1, groups.getGroupProtectionSummary("Support").getUnprotectedUsers().size());
        assertEquals(3, groups.getGroupProtectionSummary("Sales").getUserCount());
        // A name with no users, here Other, gets no entry in the map.
        assertEquals(new HashSet<String>(Arrays.asList("Sales", "Support")),
                groups.getGroupProtectionRatingSummaries("Sales", "Support", "Other").keySet());

        // least protected group first
        assertEquals("Admin", groups.getGroupProtectionSummaries().get(0).getGroupName());
        // Sorted by protected factor ascending: Admin 0, Support 0.5, Sales 0.66.
        assertEquals("Support", groups.getGroupProtectionSummaries().get(1).getGroupName());
        assertEquals("Sales", groups.getGroupProtectionSummaries().get(2).getGroupName());

        ProtectionRating selected = summary.getProtectionRating("Sales", "Support");
        // Sales and Support together hold users 1 to 5: users 1, 2 and 4 are protected, user 3
        // failed and user 5 has no backups.
        assertEquals(5, selected.getTotalUsers());
        assertEquals(3, selected.getProtectedUsers());
        assertEquals(1, selected.getUnprotectedUsersWithFailingBackups());
        assertEquals(1, selected.getUnprotectedUsersWithNoBackups());
        ProtectionOutcome outcome = summary.getProtectionOutcome("Support", "Admin");
        assertEquals(1L, (long) outcome.getOutcomeOccurrence(BackupSessionEventReasonCategory.PROTECTED));
        // Users 5 and 6 have no events, which counts under NO_BACKUPS_PERFORMED; a category no
        // user reached reports 0 rather than null.
        assertEquals(2L, (long) outcome.getOutcomeOccurrence(BackupSessionEventReasonCategory.NO_BACKUPS_PERFORMED));
        assertEquals(0L, (long) outcome.getOutcomeOccurrence(BackupSessionEventReasonCategory.CONNECTION_RELATED));

        ProtectionRating nobody = summary.getProtectionRating("Nobody");
        // With no matching users both factors are 0.0 rather than the NaN that 0 / 0 would give in
        // floating point.
        assertEquals(0.0, nobody.getProtectedFactor(), 0);
        assertEquals(0.0, nobody.getUnprotectedFactor(), 0);
    }
}
