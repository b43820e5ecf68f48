/*
 * Checks how a user's protection status and outcome reason follow from the list of backup events,
 * newest first. The newest event's reason is the outcome. The status depends on whether any event
 * protects and on whether the newest one does.
 */
package com.welvolin.continuity.core.report;

import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.CONNECTION_LOST;
import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.NO_BACKUPS_PERFORMED;
import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.NO_ITEMS;
import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.SOME_LOCKED;
import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.SUCCESSFUL;
import static com.welvolin.continuity.core.report.DashboardStatisticsSummaryTest.event;
import static com.welvolin.continuity.core.report.DashboardStatisticsSummaryTest.user;
import static com.welvolin.continuity.core.report.ProtectionStatus.PROTECTED_LAST_BACKUP_FAILED;
import static com.welvolin.continuity.core.report.ProtectionStatus.PROTECTED_LAST_BACKUP_SUCCESSFUL;
import static com.welvolin.continuity.core.report.ProtectionStatus.UNPROTECTED;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserProtectionSummaryTest
{
    @Test
    public void theLatestEventGivesTheOutcomeAndAnySuccessProtects()
    {
        UserProtectionSummary none = user(1, "G");
        // With no events the outcome falls back to NO_BACKUPS_PERFORMED.
        assertEquals(UNPROTECTED, none.getProtectionStatus());
        assertEquals(NO_BACKUPS_PERFORMED, none.getOutcomeEventReason());

        // events come newest first
        UserProtectionSummary failing = user(2, "G", event(CONNECTION_LOST), event(SOME_LOCKED));
        // Neither CONNECTION_LOST nor SOME_LOCKED protects, so the user stays unprotected, with
        // the newest reason as the outcome.
        assertEquals(UNPROTECTED, failing.getProtectionStatus());
        assertEquals(CONNECTION_LOST, failing.getOutcomeEventReason());

        UserProtectionSummary lastFailed = user(3, "G", event(SOME_LOCKED), event(NO_ITEMS));
        // The older NO_ITEMS event protects the user, and because the newest, SOME_LOCKED, does
        // not, the status records the last backup as failed.
        assertEquals(PROTECTED_LAST_BACKUP_FAILED, lastFailed.getProtectionStatus());
        assertEquals(SOME_LOCKED, lastFailed.getOutcomeEventReason());

        UserProtectionSummary lastSucceeded = user(4, "G", event(SUCCESSFUL), event(CONNECTION_LOST));
        // An older failure no longer matters once the newest event succeeded.
        assertEquals(PROTECTED_LAST_BACKUP_SUCCESSFUL, lastSucceeded.getProtectionStatus());
    }
}
