/*
 * Serializable holder for when three kinds of server report run: business, technical and
 * consolidated, each with an hour and a day kept as plain strings. The constructor and setters
 * store whatever they receive, with no parsing, range checks or null checks. The format and
 * meaning of the values rest with the code that fills and reads them.
 */
package com.welvolin.continuity.core.config;

import java.io.Serializable;

public class ServerReportingScheduleSummary implements Serializable
{
    /**
     * These fields carry no access modifier, so other classes in this package can read and write
     * them directly, bypassing the setters.
     */
    String businessReportHour;
    String businessReportDay;
    String technicalReportHour;
    String technicalReportDay;
    String consolidatedReportHour;
    String consolidatedReportDay;

    /**
     * Arguments pair up as hour then day for each report kind. The order of the assignments inside
     * makes no difference, since each field is set once.
     */
    public ServerReportingScheduleSummary(String businessReportHour, String businessReportDay,
            String technicalReportHour, String technicalReportDay, String consolidatedReportHour,
            String consolidatedReportDay)
    {
        super();
        this.businessReportHour = businessReportHour;
        this.businessReportDay = businessReportDay;
        this.technicalReportHour = technicalReportHour;
        this.technicalReportDay = technicalReportDay;
        this.consolidatedReportDay = consolidatedReportDay;
        this.consolidatedReportHour = consolidatedReportHour;
    }

    public String getBusinessReportHour()
    {
        return businessReportHour;
    }

    public void setBusinessReportHour(String businessReportHour)
    {
        this.businessReportHour = businessReportHour;
    }

    public String getBusinessReportDay()
    {
        return businessReportDay;
    }

    public void setBusinessReportDay(String businessReportDay)
    {
        this.businessReportDay = businessReportDay;
    }

    public String getTechnicalReportHour()
    {
        return technicalReportHour;
    }

    public void setTechnicalReportHour(String technicalReportHour)
    {
        this.technicalReportHour = technicalReportHour;
    }

    public String getTechnicalReportDay()
    {
        return technicalReportDay;
    }

    public void setTechnicalReportDay(String technicalReportDay)
    {
        this.technicalReportDay = technicalReportDay;
    }

    public String getConsolidatedReportHour()
    {
        return consolidatedReportHour;
    }

    public void setConsolidatedReportHour(String consolidatedReportHour)
    {
        this.consolidatedReportHour = consolidatedReportHour;
    }

    public String getConsolidatedReportDay()
    {
        return consolidatedReportDay;
    }

    public void setConsolidatedReportDay(String consolidatedReportDay)
    {
        this.consolidatedReportDay = consolidatedReportDay;
    }
}
