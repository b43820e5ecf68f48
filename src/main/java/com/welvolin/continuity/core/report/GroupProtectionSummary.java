/*
 * Summarises one group's backup protection: a rating, a tally of outcomes, and the users counted
 * as unprotected. The builder takes user summaries one at a time, passing each to a rating builder
 * and an outcome builder and keeping those flagged unprotected. Build then combines them into a
 * summary. Unprotected users are held in a set ordered by last successful backup date, then by
 * user id.
 */
package com.welvolin.continuity.core.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.springframework.util.Assert;

public class GroupProtectionSummary implements Serializable {
    private Integer groupId;
    private String groupName;
    private ProtectionRating protectionRating;
    private ProtectionOutcome protectionOutcome;
    /**
     * The TreeSet uses the comparator to decide identity, so two users with the same last backup
     * date and user id collapse into one entry.
     */
    private Set<UserProtectionSummary> unprotectedUsers = new TreeSet<UserProtectionSummary>(new UserProtectionSummaryComparator());

    public GroupProtectionSummary(Integer groupId, String groupName, ProtectionRating protectionRating, ProtectionOutcome protectionOutcome,
            List<UserProtectionSummary> unprotectedUsers) {
        // Spring Assert throws IllegalArgumentException when the list is null.
        Assert.notNull(unprotectedUsers, "The unprotectedUsers must be specified.");
        this.groupId = groupId;
        this.groupName = groupName;
        this.protectionRating = protectionRating;
        this.protectionOutcome = protectionOutcome;
        this.unprotectedUsers.addAll(unprotectedUsers);
    }

    public Integer getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public ProtectionRating getProtectionRating() {
        return protectionRating;
    }

    public ProtectionOutcome getProtectionOutcome() {
        return protectionOutcome;
    }

    /**
     * Delegates to the rating's total user count rather than the size of the unprotected set.
     */
    public long getUserCount() {
        return getProtectionRating().getTotalUsers();
    }

    public List<UserProtectionSummary> getUnprotectedUsers() {
        // Copied into a fresh list in comparator order and wrapped read-only, so callers cannot
        // alter the set.
        return Collections.unmodifiableList(new ArrayList<UserProtectionSummary>(unprotectedUsers));
    }

    public boolean hasUnprotectedUsers() {
        return unprotectedUsers.size() > 0;
    }

    public static class GroupProtectionSummaryBuilder {
        private String groupName;
        private Integer groupId;
        private ProtectionRating.ProtectionRatingBuilder protectionRatingBuilder = ProtectionRating.builder();
        private ProtectionOutcome.ProtectionOutcomeBuilder protectionOutcomeBuilder = ProtectionOutcome.builder();
        private List<UserProtectionSummary> unprotectedUsers = new ArrayList<UserProtectionSummary>();

        public GroupProtectionSummaryBuilder forGroup(String groupName, Integer groupId) {
            this.groupName = groupName;
            this.groupId = groupId;
            return this;
        }

        public void evaluate(UserProtectionSummary userProtectionSummary) {
            protectionRatingBuilder.evaluate(userProtectionSummary);
            protectionOutcomeBuilder.evaluate(userProtectionSummary);
            // Every user feeds the rating and outcome tallies. Only users reporting unprotected
            // are also listed.
            if (userProtectionSummary.isUnprotected()) {
                unprotectedUsers.add(userProtectionSummary);
            }
        }

        public GroupProtectionSummary build() {
            return new GroupProtectionSummary(groupId, groupName, protectionRatingBuilder.build(), protectionOutcomeBuilder.build(),
                    unprotectedUsers);
        }
    }

    private static class UserProtectionSummaryComparator implements Comparator<UserProtectionSummary>, Serializable {
        public int compare(UserProtectionSummary u1, UserProtectionSummary u2) {
            // CompareToBuilder ranks a null date before any non-null one, so users whose date is
            // null come first. Equal dates fall back to the user id.
            return new CompareToBuilder().append(u1.getLastSuccessfulBackupDate(), u2.getLastSuccessfulBackupDate()).append(u1.getUserId(),
                    u2.getUserId()).toComparison();
        }
    }

    /**
     * Equality and hash use only the group name, so summaries with the same name but different ids
     * or counts are equal.
     */
    public boolean equals(Object obj) {
        return new EqualsBuilder().append(getGroupName(), ((GroupProtectionSummary) obj).getGroupName()).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder().append(getGroupName()).hashCode();
    }
}
