/*
 * Checks how per-server ConsolidatedServerSummary objects, built fluently from events or from raw
 * counts, merge into a ConsolidatedReport with group summaries and totals, how that report renders
 * to XML, and how ConsolidatedReportInfo totals it further. The fixtures are a London server group
 * and servers alpha, in London, and beta, in no group; backup and restore events come from helpers
 * in ConsolidatedUserSummaryTest. The fixtures are instance fields and JUnit builds a new instance
 * for each test, so a group added to alpha in one test does not reach the others.
 * ConsolidatedReport totals include errored servers, while ConsolidatedReportInfo leaves out their
 * users, licences and versions.
 */
package com.welvolin.continuity.core.domain.report.consolidatedreport;

import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.CONNECTION_LOST;
import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.ERROR;
import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.NO_ITEMS;
import static com.welvolin.continuity.core.domain.event.BackupSessionEventReason.SUCCESSFUL;
import static com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedUserSummaryTest.backup;
import static com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedUserSummaryTest.restore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.domain.DateRange;
import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;
import com.welvolin.continuity.core.report.ProtectionRange;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.core.report.UserEventDetails;
import com.welvolin.continuity.core.store.DataProtectionSummary;
import com.welvolin.continuity.core.store.StorageSummary;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ConsolidatedReportTest
{
    private final ServerGroup london = new ServerGroup(1, "London");
    private final Server alpha = new Server(1, "alpha");
    private final Server beta = new Server(2, "beta");

    {
        // Only alpha belongs to London, so London's group summary counts alpha alone.
        alpha.getServerGroups().add(london);
    }

    /** alpha: from the events of users 7 and 8 (3 backups, 1 restore), 2 users of which 1 protected. */
    private ConsolidatedServerSummary alphaSummary() throws Exception
    {
        // This backup is reassigned to user 8, bob, so the connection-lost backup is his.
        Event bobsBackup = backup(4, CONNECTION_LOST).user(8, "bob");
        // The user list also holds a null and a blank User, and the protection factor is then set
        // explicitly to 2 users, 1 successful and 1 failed.
        return ConsolidatedServerSummary.ran(2024, 3, 8).forServer(alpha).dateRange(2024, 3, 1, 6)
                .statistics(Arrays.asList(new User(7, "cn=alice"), new User(8, "cn=bob"), null, new User()),
                        backup(2, SUCCESSFUL), backup(3, ERROR), bobsBackup, restore(4, RestoreSessionEventReason.SUCCESSFUL))
                .protectionFactor(2, 1, 1, 0);
    }

    /** beta: failed to report, with 4 backups, 1 restore and 3 protected users. */
    private ConsolidatedServerSummary betaSummary() throws Exception
    {
        // Backup counts are total, successful, failed and error (4 = 2 + 1 + 1), and restores are
        // a total followed by two parts that add up to it (1 = 0 + 1); errored marks beta as
        // having failed to report.
        return ConsolidatedServerSummary.ran(2024, 3, 8).forServer(beta).backupStatistics(4, 2, 1, 1)
                .restoreStatistics(1, 0, 1).protectionFactor(3, 3, 0, 0).errored("beta unreachable");
    }

    @Test
    public void mergesServerSummariesIntoTotalsAndXml() throws Exception
    {
        ConsolidatedServerSummary a = alphaSummary();
        ConsolidatedReport report = ConsolidatedReport.ran(2024, 3, 8, 18, 30).forGroups(london)
                .withServerSummaries(betaSummary(), a);
        report.recalc();

        // Report totals add both servers, errored beta included: 3 + 4 = 7 backups, 1 + 2
        // successful, 1 + 1 failed, 1 + 1 error and 1 + 1 restores; protection is 4 successful of
        // 5 users, 0.8, and one of two servers errored, 0.5 failed.
        assertEquals(3, a.noOfBackups());
        assertEquals(7, report.noOfBackups());
        assertEquals(3, report.noOfSuccessfulBackups());
        assertEquals(2, report.noOfFailedBackups());
        assertEquals(2, report.noOfErrorBackups());
        assertEquals(2, report.noOfRestores());
        assertEquals(0.8, report.calcProtectionFactor(), 0);
        assertEquals(2, report.getServersStatistics().getNoOfServers());
        assertEquals(0.5, report.getServersStatistics().getPercentageFailed(), 0);

        // London holds only alpha: 3 backups and 1 protected user of 2, which is 0.5.
        ConsolidatedServerGroupSummary group = report.getServerGroupSummary(london);
        assertEquals(1, group.getServerSummaryCount());
        assertEquals(3, group.noOfBackups());
        assertEquals(0.5, group.calcProtectionFactor(), 0);
        assertEquals(Collections.singletonList(a), report.getServerSummaries(london));

        String xml = report.toXML();
        // The assertions match exact text, double spaces included, so any change to spacing in
        // toXML breaks them.
        assertTrue(xml, xml.startsWith("<consolidated-report  id='-1' run-date='2024-03-08T18:30:00' "));
        assertTrue(xml, xml.contains("<consolidated-server-group-summary run-date='2024-03-08T18:30:00' "));
        // dateRange(2024, 3, 1, 6) writes start 2024-03-01 and end 2024-03-07 at midnight, with
        // month 3 written as 03.
        assertTrue(xml, xml.contains("<daterange start='2024-03-01T00:00:00' end='2024-03-07T00:00:00' "));
        assertTrue(xml, xml.contains("<protection-factor users='5' successful='4'  nonePerformed='0'  failed='1' factor='0.8'/>"));
        assertTrue(xml, xml.contains("<backup-statistics count='7' successful='3'  failed='2' error='2'/>"));
        assertTrue(xml, xml.contains("<servers-statistics count='2' successful='1'  error='1'/>"));
        // Only beta sets no date range, so the summary written first, with range and workingDays
        // 0, is beta, the first summary passed to withServerSummaries.
        assertTrue(xml, xml.contains("<consolidated-server-summaries><consolidated-server-summary id='-1' run-date='2024-03-08T00:00:00'  range='0'  workingDays='0'  >"));
        assertTrue(xml, xml.contains("<server id='1' name='alpha' active='true' />"));
        // The error text of an errored server is wrapped in CDATA.
        assertTrue(xml, xml.contains("<error><![CDATA[beta unreachable]]></error>"));
        assertTrue(xml, xml.contains("<server-groups><server-group id='1' name='London' active='true' /></server-groups>"));
    }

    @Test
    public void addingAndRemovingAServerKeepsTheTotals() throws Exception
    {
        ConsolidatedReport report = new ConsolidatedReport(new Date(), Arrays.asList(london));
        report.add(alphaSummary());
        report.add(alphaSummary()); // the same server again is ignored
        report.add(betaSummary());
        // 7 = 3 + 4 shows that the second alpha summary added nothing.
        assertEquals(7, report.noOfBackups());
        assertEquals(3, report.getServerGroupSummary(london).noOfBackups());

        // A newly built alpha summary removes the one added earlier, so removal does not need the
        // same instance; beta remains, with 4 backups and 3 of 3 users protected, 1.0, and London
        // drops to 0.
        report.remove(alphaSummary());
        assertEquals(4, report.noOfBackups());
        assertEquals(1.0, report.calcProtectionFactor(), 0);
        assertEquals(0, report.getServerGroupSummary(london).noOfBackups());
    }

    @Test
    public void serverSummaryRejectsInconsistentCountsAndRangeDefaults() throws Exception
    {
        ConsolidatedServerSummary s = ConsolidatedServerSummary.ran(new Date()).forServer(alpha);
        try
        {
            // 1 + 1 + 0 = 2 does not match a total of 3.
            s.backupStatistics(3, 1, 1, 0);
            fail("backups that don't add up");
        }
        catch (Exception expected)
        {
        }
        try
        {
            // 1 + 1 = 2 does not match a total of 1.
            s.restoreStatistics(1, 1, 1);
            fail("restores that don't add up");
        }
        catch (Exception expected)
        {
        }
        try
        {
            // Collecting statistics needs a report range, so a null range makes statistics throw.
            s.dateRange((DateRange) null).statistics(Collections.<User>emptyList());
            fail("no report range");
        }
        catch (Exception expected)
        {
        }

        // Four as the last argument gives a range of 5 covering the whole week, while
        // standardWeek(3) gives 3 days with a Monday-to-Friday mask.
        ProtectionRange range = s.dateRange(2024, 3, 1, 4).getProtectionRange();
        assertEquals(5, range.getRange());
        assertEquals(ProtectionRange.WHOLE_WEEK, range.getWorkingDaysMask());
        range = s.protectionRange(ProtectionRange.standardWeek(3)).getProtectionRange();
        assertEquals(3, range.getRange());
        assertEquals(ProtectionRange.MONDAY_TO_FRIDAY, range.getWorkingDaysMask());
    }

    @Test
    public void reportInfoAddsUpTheServersThatReported() throws Exception
    {
        Date day = new Date();
        // u1 succeeded, u2 lost its connection and u3 has no events, which is why alpha shows 3
        // users, 1 failed and 1 none performed below.
        ServerProtectionSummary alphaProtection = ServerProtectionSummary.builder()
                .addUserProtectionSummary(1, "u1", 1, "Sales", day, new UserEventDetails(SUCCESSFUL, day))
                .addUserProtectionSummary(2, "u2", 1, "Sales", null, new UserEventDetails(CONNECTION_LOST, day))
                .addUserProtectionSummary(3, "u3", 1, "Sales", null).build();
        ConsolidatedServerSummary a = ConsolidatedServerSummary.ran(day).forServer(alpha).protectionSummary(alphaProtection)
                .agentVersions(versions("6.1", 3L, "6.2", 1L)).version("6.2").disabledUsers(1)
                .storage(DataProtectionSummary.createDedupeSummary(1000, 800, 400, 400, 600), new StorageSummary(400, 600), true);
        a.setLicenseStatistics(new LicenseStatistics(3, 10));

        ServerProtectionSummary betaProtection = ServerProtectionSummary.builder()
                .addUserProtectionSummary(4, "u4", 2, "Support", day, new UserEventDetails(SUCCESSFUL, day))
                .addUserProtectionSummary(5, "u5", 2, "Support", day, new UserEventDetails(NO_ITEMS, day)).build();
        ConsolidatedServerSummary b = ConsolidatedServerSummary.ran(day).forServer(beta).protectionSummary(betaProtection)
                .agentVersions(versions("6.2", 2L, "6.0", 0L)).version("6.2").disabledUsers(2)
                .storageStatistics(new StorageStatistics(500, 500, 500, 500, 100, false));
        b.setLicenseStatistics(new LicenseStatistics(2, 5));

        // gamma is errored: it counts as a server, but its users, licences and versions appear in
        // none of the totals below.
        ConsolidatedServerSummary gamma = ConsolidatedServerSummary.ran(day).forServer(new Server(3, "gamma"))
                .protectionFactor(10, 0, 10, 0).agentVersions(versions("9.0", 5L, "6.2", 5L)).version("5.0").errored("down");
        gamma.setLicenseStatistics(new LicenseStatistics(10, 10));

        assertEquals(3, a.getProtectionFactor().getNoOfUsers());
        assertEquals(1, a.getProtectionFactor().getFailedUserBackups());
        assertEquals(1, a.getProtectionFactor().getNonePerformedUserBackups());

        ConsolidatedReportInfo info = new ConsolidatedReportInfo(ConsolidatedReport.ran(day).withServerSummaries(a, b, gamma));
        // Three servers, two of them successful; users are 3 + 2 = 5, of whom u1, u4 and u5 are
        // protected, so NO_ITEMS counts as protected and the factor is 3 / 5 = 0.6.
        assertEquals(3, info.getNoOfServers());
        assertEquals(2, info.getNoOfSuccessful());
        assertEquals(5, info.getTotalUsers());
        assertEquals(3, info.getProtectedUsers());
        assertEquals(2, info.getUnProtectedUsers());
        assertEquals(0.6, info.getProtectedFactor(), 0);
        // Disabled users are 1 + 2; licences are 3 + 2 active and 10 + 5 available, with gamma's
        // left out.
        assertEquals(3, info.getDisabledUsers());
        assertEquals(5, info.getActiveLicenses());
        assertEquals(15, info.getAvailableLicenses());
        // Agent counts merge by version, so 6.2 gives 1 + 2 = 3 and beta's 6.0 with 0 is dropped;
        // server versions count alpha and beta at 6.2, without gamma's 5.0.
        assertEquals(versions("6.1", 3L, "6.2", 3L), info.getAgentVersions());
        assertEquals(Collections.singletonMap("6.2", 2L), info.getServerVersions());
        // u2's CONNECTION_LOST falls under CONNECTION_RELATED, and u3, with no events, falls under
        // NO_BACKUPS_PERFORMED.
        Map<BackupSessionEventReasonCategory, Long> status = new HashMap<BackupSessionEventReasonCategory, Long>();
        status.put(BackupSessionEventReasonCategory.PROTECTED, 3L);
        status.put(BackupSessionEventReasonCategory.CONNECTION_RELATED, 1L);
        status.put(BackupSessionEventReasonCategory.NO_BACKUPS_PERFORMED, 1L);
        assertEquals(status, info.getUserStatus());
        // Storage adds alpha's StorageSummary(400, 600) to beta's statistics, giving 400 + 500
        // used and 600 + 100 available; data protected is 1000 + 500.
        assertEquals(900, info.getStorageSummary().getStorageUsed());
        assertEquals(700, info.getStorageSummary().getStorageAvailable());
        assertEquals(1500, info.getDataProtectionSummary().getDataProtected());
        assertEquals(600, info.getDataProtectionSummary().getStorageSaved());
    }

    @Test
    public void eachServerCountsOnceInSummariesAndServerStatistics() throws Exception
    {
        // Puts alpha in a second group, Paris, for this test only.
        alpha.getServerGroups().add(new ServerGroup(2, "Paris"));
        ConsolidatedServerSummary a = alphaSummary();
        ConsolidatedReport report = ConsolidatedReport.ran(2024, 3, 8);
        report.add(a);
        // Asking for both of alpha's groups still returns its summary once, and the server is
        // counted once.
        assertEquals(Collections.singletonList(a), report.getServerSummaries(alpha.getServerGroups().toArray(new ServerGroup[2])));
        assertEquals(1, report.getServersStatistics().getNoOfServers());
        report.remove(a);
        assertEquals(0, report.getServersStatistics().getNoOfServers());

        // Nesting one ServersStatistics inside another still counts alpha once, and since alpha is
        // not errored it succeeds 100%.
        ServersStatistics total = new ServersStatistics().add(new ServersStatistics().add(a));
        assertEquals(1, total.getNoOfServers());
        assertEquals(1.0, total.getPercentageSucceeded(), 0);
    }

    @Test
    public void dataProtectionSummaryTakesTheStorageUsed() throws Exception
    {
        // The third and fourth numbers become data used, 300, and deduplicated data used, 450, in
        // the summary.
        ConsolidatedServerSummary s = ConsolidatedServerSummary.ran(new Date()).forServer(alpha)
                .storageStatistics(new StorageStatistics(1000, 800, 300, 450, 600, true));
        DataProtectionSummary data = new ConsolidatedReportInfo(ConsolidatedReport.ran(new Date()).withServerSummaries(s))
                .getDataProtectionSummary();
        assertEquals(300, data.getDataUsed());
        assertEquals(450, data.getDedupeDataUsed());
    }

    /**
     * Builds a two-entry map from version to count; a repeated version string would keep only the
     * second count.
     */
    private static Map<String, Long> versions(String v1, Long n1, String v2, Long n2)
    {
        Map<String, Long> map = new HashMap<String, Long>();
        map.put(v1, n1);
        map.put(v2, n2);
        return map;
    }
}
