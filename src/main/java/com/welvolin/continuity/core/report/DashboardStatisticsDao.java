package com.welvolin.continuity.core.report;

import java.util.Date;

public interface DashboardStatisticsDao {

    /**
     * Returns the cached dashboard statistics summary.
     *
     * @return The cached dashboard statistics summary.
     */

    DashboardStatisticsSummary getCachedDashboardStatisticsSummary();

    /**
     * Generates and caches the dashboard statistics summary.
     */
    void generateDashboardStatisticsSummary();

    /**
     * Overload of generateDashboardStatisticsSummary that takes the run date explicitly.
     */
    void generateDashboardStatisticsSummary(Date runDate);
    
    DashboardStatisticsSummary getDashboardStatisticsSummary();
    /**
     * Note the capital B. This name is not an overload of getDashboardStatisticsSummary above.
     */
    DashboardStatisticsSummary getDashBoardStatisticsSummary(Date runDate);

}
