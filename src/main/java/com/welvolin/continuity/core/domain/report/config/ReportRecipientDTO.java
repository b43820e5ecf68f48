/*
 * Carries a report recipient's id, email, report flags and group filter as a serializable object.
 * One constructor copies a ReportRecipient and turns each of its groups into a GroupDTO of id and
 * display name. The others build a recipient from raw values, with or without an id and a group
 * list. The flag parameters come in different orders across the constructors, so callers must
 * match each signature exactly.
 */
package com.welvolin.continuity.core.domain.report.config;

import com.welvolin.continuity.core.domain.Group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportRecipientDTO implements Serializable {

    private Integer id;

    private String email;

    private boolean includeTechnicalReport;

    private boolean includeBusinessReport;

    /**
     * Defaults to true, which the four-argument constructor keeps because it never sets this flag.
     */
    private boolean includeAllGroups = true;

    private boolean includeUnprotectedUsers;

    private boolean includeConsolidatedReport;

    /**
     * Starts empty, so the six-argument constructor, which never assigns it, still yields an empty
     * list. The eight-argument constructor overwrites it with whatever it is given, including
     * null.
     */
    private List<GroupDTO> filteredGroups = new ArrayList<>();

    /**
     * The order here is technical, business, all groups, unprotected users, consolidated, then the
     * group list, which is stored without copying.
     */
    public ReportRecipientDTO(Integer id, String email, boolean includeTechnicalReport, boolean includeBusinessReport, boolean includeAllGroups, boolean includeUnprotectedUsers, boolean includeConsolidatedReport, List<GroupDTO> filteredGroups) {
        this.id = id;
        this.email = email;
        this.includeTechnicalReport = includeTechnicalReport;
        this.includeBusinessReport = includeBusinessReport;
        this.includeAllGroups = includeAllGroups;
        this.includeUnprotectedUsers = includeUnprotectedUsers;
        this.includeConsolidatedReport = includeConsolidatedReport;
        this.filteredGroups = filteredGroups;
    }

    /**
     * The order here puts consolidated third, before all groups and unprotected users. The id
     * stays null and the group list keeps its empty default.
     */
    public ReportRecipientDTO(String email, boolean includeTechnicalReport, boolean includeBusinessReport, boolean includeConsolidatedReport, boolean includeAllGroups, boolean includeUnprotectedUsers) {
        this.email = email;
        this.includeTechnicalReport = includeTechnicalReport;
        this.includeBusinessReport = includeBusinessReport;
        this.includeConsolidatedReport = includeConsolidatedReport;
        this.includeAllGroups = includeAllGroups;
        this.includeUnprotectedUsers = includeUnprotectedUsers;
    }

    /**
     * Leaves the id null, all groups true and unprotected users false; the new list only repeats
     * the field's empty default.
     */
    public ReportRecipientDTO(String email, boolean includeTechnicalReport, boolean includeBusinessReport, boolean includeConsolidatedReport) {
        this.email = email;
        this.includeTechnicalReport = includeTechnicalReport;
        this.includeBusinessReport = includeBusinessReport;
        this.includeConsolidatedReport = includeConsolidatedReport;
        this.filteredGroups = new ArrayList<>();
    }

    /**
     * Passes null as the groups to the full constructor and then builds a fresh list with one
     * GroupDTO per group in the source set, so the DTO never shares the domain object's
     * collection. The list follows the set's iteration order. For example, a recipient with two
     * groups yields a two-element list.
     */
    public ReportRecipientDTO(ReportRecipient reportRecipient) {
        this(
            reportRecipient.getId()
            , reportRecipient.getEmail()
            , reportRecipient.isIncludeTechnicalReport()
            , reportRecipient.isIncludeBusinessReport()
            , reportRecipient.isIncludeAllGroups()
            , reportRecipient.isIncludeUnprotectedUsers()
            , reportRecipient.isIncludeConsolidatedReport()
            , null
        );
        List<GroupDTO> groups = new ArrayList<>();
        for (Group group : reportRecipient.getGroups()) {
            groups.add(new GroupDTO(group.getId(), group.getDisplayName()));
        }
        this.filteredGroups = groups;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isIncludeTechnicalReport() {
        return includeTechnicalReport;
    }

    public void setIncludeTechnicalReport(boolean includeTechnicalReport) {
        this.includeTechnicalReport = includeTechnicalReport;
    }

    public boolean isIncludeBusinessReport() {
        return includeBusinessReport;
    }

    public void setIncludeBusinessReport(boolean includeBusinessReport) {
        this.includeBusinessReport = includeBusinessReport;
    }

    public boolean isIncludeConsolidatedReport() {
        return includeConsolidatedReport;
    }

    public void setIncludeConsolidatedReport(boolean includeConsolidatedReport) {
        this.includeConsolidatedReport = includeConsolidatedReport;
    }

    public boolean isIncludeAllGroups() {
        return includeAllGroups;
    }

    public void setIncludeAllGroups(boolean includeAllGroups) {
        this.includeAllGroups = includeAllGroups;
    }

    public boolean isIncludeUnprotectedUsers() {
        return includeUnprotectedUsers;
    }

    public void setIncludeUnprotectedUsers(boolean includeUnprotectedUsers) {
        this.includeUnprotectedUsers = includeUnprotectedUsers;
    }

    public List<GroupDTO> getFilteredGroups() {
        return filteredGroups;
    }

    public void setFilteredGroups(List<GroupDTO> filteredGroups) {
        this.filteredGroups = filteredGroups;
    }
}
