/*
 * Storage access for ReportRecipient records plus their groups: listing active groups and
 * recipients with groups as DTOs, and reading one recipient's groups.
 */
package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;
import com.welvolin.continuity.core.domain.report.config.ReportRecipient;
import com.welvolin.continuity.core.domain.report.config.ReportRecipientDTO;

import java.util.List;
import java.util.Set;

public interface ReportRecipientDao extends Dao<ReportRecipient> {

    public List<GroupDTO> listAllActiveGroups();

    List<ReportRecipientDTO> listReportRecipientsWithGroups();

    Set<Group> listGroups(ReportRecipient recipient);

    /**
     * Takes a raw recipient id and declares no DaoException.
     */
    void deleteRecipientGroup(int recipientId);

}
