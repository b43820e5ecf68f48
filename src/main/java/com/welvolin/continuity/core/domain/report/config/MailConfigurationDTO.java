/*
 * Bundles the email, schedule and feedback settings with the current and the removed report
 * recipients into one serializable object. Both constructors store the lists and settings objects
 * as passed, without copying them. The class has only getters, so callers share the lists they
 * hand in.
 */
package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;
import java.util.List;

public class MailConfigurationDTO implements Serializable {

    private EmailSettingsDTO emailSettingsDTO;

    private List<ReportRecipientDTO> reportRecipientDTOs;

    /**
     * Stays null when the four-argument constructor is used; only the five-argument constructor
     * fills it.
     */
    private List<ReportRecipientDTO> deletedReportRecipients;

    private ScheduleSettingsDTO scheduleSettingsDTO;

    private FeedbackSettingsDTO feedbackSettingsDTO;

    public MailConfigurationDTO(
        EmailSettingsDTO emailSettingsDTO
        , List<ReportRecipientDTO> reportRecipientDTOs
        , ScheduleSettingsDTO scheduleSettingsDTO
        , FeedbackSettingsDTO feedbackSettingsDTO
    ) {
        this.emailSettingsDTO = emailSettingsDTO;
        this.reportRecipientDTOs = reportRecipientDTOs;
        this.scheduleSettingsDTO = scheduleSettingsDTO;
        this.feedbackSettingsDTO = feedbackSettingsDTO;
    }

    public MailConfigurationDTO(
        EmailSettingsDTO emailSettingsDTO
        , List<ReportRecipientDTO> reportRecipientDTOs
        , List<ReportRecipientDTO> deletedReportRecipientDTOs
        , ScheduleSettingsDTO scheduleSettingsDTO
        , FeedbackSettingsDTO feedbackSettingsDTO
    ) {
        // Delegates the shared assignments first and then adds the removed recipients, so both
        // constructors set the four common fields the same way.
        this(emailSettingsDTO, reportRecipientDTOs, scheduleSettingsDTO, feedbackSettingsDTO);
        this.deletedReportRecipients = deletedReportRecipientDTOs;
    }

    public EmailSettingsDTO getEmailSettingsDTO() {
        return emailSettingsDTO;
    }

    public List<ReportRecipientDTO> getReportRecipientDTOs() {
        return reportRecipientDTOs;
    }

    public List<ReportRecipientDTO> getDeletedReportRecipients() {
        return deletedReportRecipients;
    }

    public ScheduleSettingsDTO getScheduleSettingsDTO() {
        return scheduleSettingsDTO;
    }

    public FeedbackSettingsDTO getFeedbackSettingsDTO() {
        return feedbackSettingsDTO;
    }

}
