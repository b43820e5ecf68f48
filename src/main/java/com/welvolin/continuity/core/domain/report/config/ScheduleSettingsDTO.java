/*
 * Holds six independent flags, a daily one and a weekly one for each of the business, technical
 * and consolidated reports. All six are set once through the constructor and read through getters.
 * Nothing ties the daily and weekly flags together, so a report may be marked for both, either or
 * neither.
 */
package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;

public class ScheduleSettingsDTO implements Serializable {

    private boolean businessReportDaily;
    private boolean businessReportWeekly;
    private boolean technicalReportDaily;
    private boolean technicalReportWeekly;
    private boolean consolidatedReportDaily;
    private boolean consolidatedReportWeekly;

    /**
     * Arguments go in report order business, technical, consolidated, each as daily then weekly;
     * with six booleans in a row, a swapped pair still compiles.
     */
    public ScheduleSettingsDTO(boolean businessReportDaily, boolean businessReportWeekly, boolean technicalReportDaily, boolean technicalReportWeekly, boolean consolidatedReportDaily, boolean consolidatedReportWeekly) {
        this.businessReportDaily = businessReportDaily;
        this.businessReportWeekly = businessReportWeekly;
        this.technicalReportDaily = technicalReportDaily;
        this.technicalReportWeekly = technicalReportWeekly;
        this.consolidatedReportDaily = consolidatedReportDaily;
        this.consolidatedReportWeekly = consolidatedReportWeekly;
    }

    public boolean isBusinessReportDaily() {
        return businessReportDaily;
    }

    public boolean isBusinessReportWeekly() {
        return businessReportWeekly;
    }

    public boolean isTechnicalReportDaily() {
        return technicalReportDaily;
    }

    public boolean isTechnicalReportWeekly() {
        return technicalReportWeekly;
    }

    public boolean isConsolidatedReportDaily() {
        return consolidatedReportDaily;
    }

    public boolean isConsolidatedReportWeekly() {
        return consolidatedReportWeekly;
    }
}
