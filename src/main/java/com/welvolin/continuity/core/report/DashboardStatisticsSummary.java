/*
 * Holds one snapshot of dashboard statistics: run date, protection range, server protection
 * summary and details, and data protection summary. Its builder hands each user summary to both a
 * server summary builder and a server details builder. On build, it gives both the same protection
 * range and joins their results with the data protection summary. The run date is fixed when the
 * builder is created, not when build runs.
 */
package com.welvolin.continuity.core.report;

import com.welvolin.continuity.core.store.DataProtectionSummary;

import java.io.Serializable;
import java.util.Date;

public class DashboardStatisticsSummary implements Serializable {
    private Date runDate;
    private ProtectionRange protectionRange;
    private ServerProtectionSummary serverProtectionSummary;
    private ServerProtectionDetails serverProtectionDetails;
    private DataProtectionSummary dataProtectionSummary;

    /**
     * Fields are set only here and exposed through getters.
     */
    public DashboardStatisticsSummary(Date runDate, ProtectionRange protectionRange, ServerProtectionSummary serverProtectionSummary,
            ServerProtectionDetails serverProtectionDetails, DataProtectionSummary dataProtectionSummary) {
        this.runDate = runDate;
        this.protectionRange = protectionRange;
        this.serverProtectionSummary = serverProtectionSummary;
        this.serverProtectionDetails = serverProtectionDetails;
        this.dataProtectionSummary = dataProtectionSummary;
    }

    public Date getRunDate() {
        return runDate;
    }

    public ProtectionRange getProtectionRange() {
        return protectionRange;
    }

    public ServerProtectionSummary getServerProtectionSummary() {
        return serverProtectionSummary;
    }

    public ServerProtectionDetails getServerProtectionDetails() {
        return serverProtectionDetails;
    }

    public DataProtectionSummary getDataProtectionSummary() {
        return dataProtectionSummary;
    }

    public static DashboardStatisticsSummaryBuilder builder() {
        return new DashboardStatisticsSummaryBuilder();
    }

    public static class DashboardStatisticsSummaryBuilder {
        /**
         * This value is captured at builder creation. The two sub-builder fields below are
         * initialised after this one, so forDate receives this same instant.
         */
        private Date runDate = new Date();
        private ProtectionRange protectionRange;
        private DataProtectionSummary dataProtectionSummary;
        private ServerProtectionSummary.ServerProtectionSummaryBuilder serverProtectionSummaryBuilder = ServerProtectionSummary.builder()
                .forDate(runDate);
        private ServerProtectionDetails.ServerProtectionDetailsBuilder serverProtectionDetailsBuilder = ServerProtectionDetails.builder()
                .forDate(runDate);

        /**
         * Convenience form that wraps the raw int, so 7 becomes new ProtectionRange(7).
         */
        public DashboardStatisticsSummaryBuilder forProtectionRange(int protectionRange) {
            return forProtectionRange(new ProtectionRange(protectionRange));
        }

        public DashboardStatisticsSummaryBuilder forProtectionRange(ProtectionRange protectionRange) {
            this.protectionRange = protectionRange;
            return this;
        }

        public DashboardStatisticsSummaryBuilder withDataProtectionSummary(DataProtectionSummary dataProtectionSummary) {
            this.dataProtectionSummary = dataProtectionSummary;
            return this;
        }

        /**
         * This returns void, so it cannot sit in a fluent chain. Each user is counted by both
         * sub-builders.
         */
        public void addUserProtectionSummary(UserProtectionSummary userProtectionSummary) {
            serverProtectionSummaryBuilder.addUserProtectionSummary(userProtectionSummary);
            serverProtectionDetailsBuilder.addUserProtectionSummary(userProtectionSummary);
        }

        public DashboardStatisticsSummary build() {
            // If forProtectionRange was never called, null is passed to both sub-builders here.
            ServerProtectionDetails serverProtectionDetails = serverProtectionDetailsBuilder.forProtectionRange(protectionRange).build();
            ServerProtectionSummary serverProtectionSummary = serverProtectionSummaryBuilder.forProtectionRange(protectionRange).build();
            return new DashboardStatisticsSummary(runDate, protectionRange, serverProtectionSummary, serverProtectionDetails,
                    dataProtectionSummary);
        }
    }
}
