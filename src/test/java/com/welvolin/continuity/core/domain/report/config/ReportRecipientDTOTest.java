/*
 * Checks that ReportRecipientDTO copies a recipient's id, address, report flags and groups and can
 * be carried inside a MailConfigurationDTO, and that ReportSpecification.build keeps its own
 * unmodifiable copy of the parameters it is given.
 */
package com.welvolin.continuity.core.domain.report.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.domain.Group;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ReportRecipientDTOTest
{
    @Test
    public void aRecipientIsSentToTheMailSettingsWithItsGroups()
    {
        // The three booleans are the business, technical and consolidated report flags, in that
        // order, as the assertion below reads them back.
        ReportRecipient recipient = new ReportRecipient("ops@example.com", true, false, true);
        recipient.setId(12);
        recipient.setIncludeAllGroups(false);
        recipient.setIncludeUnprotectedUsers(true);
        recipient.getGroups().add(new Group(3, "cn=sales"));
        recipient.getGroups().add(new Group(4, "cn=support"));

        ReportRecipientDTO dto = new ReportRecipientDTO(recipient);
        assertEquals(Integer.valueOf(12), dto.getId());
        assertEquals("ops@example.com", dto.getEmail());
        // The message names the five flags in order, so a failure shows which position changed.
        assertEquals("business, technical, consolidated, all groups, unprotected",
                "true, false, true, false, true",
                dto.isIncludeBusinessReport() + ", " + dto.isIncludeTechnicalReport() + ", " + dto.isIncludeConsolidatedReport()
                        + ", " + dto.isIncludeAllGroups() + ", " + dto.isIncludeUnprotectedUsers());
        // Both groups added to the recipient are carried over as filtered groups.
        assertEquals(2, dto.getFilteredGroups().size());

        // Only the recipient list and the empty deleted list are checked; the schedule and
        // feedback settings are passed in but not read back.
        MailConfigurationDTO mail = new MailConfigurationDTO(new EmailSettingsDTO(), Arrays.asList(dto),
                Collections.<ReportRecipientDTO>emptyList(), new ScheduleSettingsDTO(true, false, false, true, true, false),
                new FeedbackSettingsDTO(true));
        assertEquals(dto, mail.getReportRecipientDTOs().get(0));
        assertEquals(0, mail.getDeletedReportRecipients().size());
    }

    @Test
    public void aReportSpecificationKeepsItsOwnParameters()
    {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("group", "Sales");
        ReportSpecification specification = ReportSpecification.build("weekly", parameters);
        // Changing the caller's map after build does not reach the specification, which holds a
        // copy.
        parameters.put("group", "Support");
        assertEquals("Sales", specification.getParameters().get("group"));
        // Built with only a name, the parameters are an empty map, not null.
        assertEquals(0, ReportSpecification.build("daily").getParameters().size());
        try
        {
            // The returned map rejects writes with UnsupportedOperationException.
            specification.getParameters().put("group", "Support");
            fail("parameters changed from outside");
        }
        catch (UnsupportedOperationException expected)
        {
        }
    }
}
