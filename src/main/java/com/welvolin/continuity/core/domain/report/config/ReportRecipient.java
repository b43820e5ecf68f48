/*
 * Stores one report recipient as a mutable domain object: an email, which report kinds it
 * receives, and whether it covers all groups or a chosen set of groups. The DTO counterpart copies
 * these fields and turns each group into an id and display-name pair. Equality and hashing rest on
 * the email and the report flags, not on the inherited id or the group set.
 */
package com.welvolin.continuity.core.domain.report.config;

import com.welvolin.continuity.core.domain.DomainObject;
import com.welvolin.continuity.core.domain.Group;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ReportRecipient extends DomainObject implements Serializable {

    private String email;

    private boolean includeTechnicalReport;

    private boolean includeBusinessReport;

    private boolean includeConsolidatedReport;

    /**
     * Defaults to true, so a recipient from either constructor covers all groups until a setter
     * changes it.
     */
    private boolean includeAllGroups = true;

    private boolean includeUnprotectedUsers;

    /**
     * Starts as an empty set, so a new recipient reports no groups rather than null; setGroups
     * replaces the set with whatever it is given.
     */
    private Set<Group> groups = new HashSet<>();

    public ReportRecipient() {
    }

    /**
     * Takes the business flag before the technical one, the reverse of the DTO constructors, so
     * swapped arguments still compile. All groups stays true and unprotected users stays false.
     */
    public ReportRecipient(String email, boolean includeBusinessReport, boolean includeTechnicalReport, boolean includeConsolidatedReport) {
        this.email = email;
        this.includeBusinessReport = includeBusinessReport;
        this.includeTechnicalReport = includeTechnicalReport;
        this.includeConsolidatedReport = includeConsolidatedReport;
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

    public Set<Group> getGroups() {
        return groups;
    }

    public void setGroups(Set<Group> groups) {
        this.groups = groups;
    }

    /**
     * Compares the email, where two nulls count as equal, and all five flags. Id and groups are
     * ignored, so two recipients with the same address and flags but different group sets are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReportRecipient)) {
            return false;
        }

        ReportRecipient that = (ReportRecipient) o;

        if (includeBusinessReport != that.includeBusinessReport) {
            return false;
        }
        if (includeAllGroups != that.includeAllGroups) {
            return false;
        }
        if (includeUnprotectedUsers != that.includeUnprotectedUsers) {
            return false;
        }
        if (includeTechnicalReport != that.includeTechnicalReport) {
            return false;
        }
        if (includeConsolidatedReport != that.includeConsolidatedReport) {
            return false;
        }
        if (email != null ? !email.equals(that.email) : that.email != null) {
            return false;
        }

        return true;
    }

    /**
     * Folds the email hash and four of the flags together with the usual multiply-by-31 step. The
     * consolidated flag is left out, but equal objects still get equal hashes because equals
     * checks every field used here. Example: null email with only the technical flag set gives 1,
     * then 31, then 961, then 29791.
     */
    @Override
    public int hashCode() {
        int result = email != null ? email.hashCode() : 0;
        result = 31 * result + (includeTechnicalReport ? 1 : 0);
        result = 31 * result + (includeBusinessReport ? 1 : 0);
        result = 31 * result + (includeAllGroups ? 1 : 0);
        result = 31 * result + (includeUnprotectedUsers ? 1 : 0);
        return result;
    }

    /**
     * Returns only the email, which may be null.
     */
    @Override
    public String toString() {
        return email;
    }
}
