/*
 * Builds a dashboard summary from four users with known backup events and checks the counts it
 * derives. The static user and event helpers are imported by the other report tests in this
 * package, so changing their arguments changes those tests too. The builder is given a protection
 * range, a data summary and each user before build(). The result yields server-wide ratings,
 * outcome counts, group summaries and per-user details.
 */
package com.welvolin.continuity.core.report;

import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.CONNECTION_LOST;
import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.SUCCESSFUL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.welvolin.continuity.core.store.DataProtectionSummary;

import java.util.Date;

import org.junit.Test;

public class DashboardStatisticsSummaryTest
{
    /**
     * Wraps one user's details in a summary; events go in the order the summary reads them, newest
     * first, and passing none gives a user with no backups.
     */
    static UserProtectionSummary user(int id, String group, UserEventDetails... events)
    {
        return UserProtectionSummary.createUserProtectionSummaryFor(UserProtectionDetails.createUserProtectionDetails(
                id, "user" + id, group.length(), group, null, "User " + id, null, null, 100L, 10L, "pc" + id,
                "192.0.2." + id, null, "Windows", "6.2", null, events));
    }

    static UserEventDetails event(com.welvolin.continuity.core.domain.event.BackupSessionEventReason reason)
    {
        // Each event carries the current time, so these tests turn on reasons and order rather
        // than on when events happened.
        return new UserEventDetails(reason, new Date());
    }

    @Test
    public void ratesTheProtectionOfTheUsersOverall()
    {
        DataProtectionSummary data = DataProtectionSummary.createNonDedupeSummary(100, 50);
        DashboardStatisticsSummary.DashboardStatisticsSummaryBuilder builder = DashboardStatisticsSummary.builder()
                .forProtectionRange(ProtectionRange.standardWeek(3)).withDataProtectionSummary(data);
        builder.addUserProtectionSummary(user(1, "Sales", event(SUCCESSFUL)));
        builder.addUserProtectionSummary(user(2, "Sales", event(CONNECTION_LOST)));
        builder.addUserProtectionSummary(user(3, "Support", event(SUCCESSFUL)));
        builder.addUserProtectionSummary(user(4, "Support"));
        DashboardStatisticsSummary dashboard = builder.build();

        ServerProtectionSummary summary = dashboard.getServerProtectionSummary();
        ProtectionRating rating = summary.getProtectionRating();
        // Users 1 and 3 succeeded, user 2 lost its connection and user 4 has no events, so 2 of 4
        // are protected and the factor is 2 / 4 = 0.5.
        assertEquals(4, rating.getTotalUsers());
        assertEquals(2, rating.getProtectedUsers());
        assertEquals(1, rating.getUnprotectedUsersWithFailingBackups());
        assertEquals(1, rating.getUnprotectedUsersWithNoBackups());
        assertEquals(0.5, rating.getProtectedFactor(), 0);
        // Outcomes count users by the category of their outcome reason: the two SUCCESSFUL users
        // fall under PROTECTED and the lost connection under CONNECTION_RELATED.
        assertEquals(2L, (long) summary.getProtectionOutcome().getOutcomeOccurrence(BackupSessionEventReasonCategory.PROTECTED));
        assertEquals(1L, (long) summary.getProtectionOutcome().getOutcomeOccurrence(BackupSessionEventReasonCategory.CONNECTION_RELATED));
        assertEquals(2, summary.getUnprotectedUsers().size());
        assertEquals(2, summary.getProtectionGroups().getGroupProtectionSummaries().size());
        assertEquals(4, dashboard.getServerProtectionDetails().getUserProtectionSummaries().size());
        // assertSame shows the dashboard hands back the very data summary it was built with.
        assertSame(data, dashboard.getDataProtectionSummary());
    }
}
