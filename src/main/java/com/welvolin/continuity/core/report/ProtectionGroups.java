/*
 * Collects user protection summaries into per-group summaries keyed by group name and offers views
 * over them. The builder keeps one group builder per name, creating it on the first user seen for
 * that name, and build turns each into a GroupProtectionSummary. The constructor then derives
 * three views from the resulting map: a set sorted by protected factor then name, a name-to-rating
 * map, and a name-to-outcome map.
 */
package com.welvolin.continuity.core.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.CompareToBuilder;

public class ProtectionGroups implements Serializable {
    private Map<String, GroupProtectionSummary> groupProtectionSummaryMap = new HashMap<String, GroupProtectionSummary>();
    /**
     * Sorted in ascending order of the rating's protected factor, with ties broken by group name.
     */
    private Set<GroupProtectionSummary> groupProtectionSummaries = new TreeSet<GroupProtectionSummary>(new GroupProtectionSummaryComparator());
    private Map<String, ProtectionRating> groupProtectionRatingMap = new HashMap<String, ProtectionRating>();
    private Map<String, ProtectionOutcome> groupProtectionOutcomeMap = new HashMap<String, ProtectionOutcome>();

    public ProtectionGroups(Map<String, GroupProtectionSummary> groupProtectionSummaryMap) {
        assert groupProtectionSummaryMap != null;
        assert groupProtectionOutcomeMap != null;
        // The caller's map is kept as the lookup source. The three derived views are filled once
        // here and are not refreshed afterwards.
        this.groupProtectionSummaryMap = groupProtectionSummaryMap;

        for (Map.Entry<String, GroupProtectionSummary> entry : groupProtectionSummaryMap.entrySet()) {
            groupProtectionSummaries.add(entry.getValue());
            groupProtectionRatingMap.put(entry.getKey(), entry.getValue().getProtectionRating());
            groupProtectionOutcomeMap.put(entry.getKey(), entry.getValue().getProtectionOutcome());
        }
    }

    public List<GroupProtectionSummary> getGroupProtectionSummaries() {
        return Collections.unmodifiableList(new ArrayList<GroupProtectionSummary>(groupProtectionSummaries));
    }

    public GroupProtectionSummary getGroupProtectionSummary(String groupName) {
        // Returns null for a name with no group.
        return groupProtectionSummaryMap.get(groupName);
    }

    public Map<String, ProtectionRating> getGroupProtectionRatingSummaries() {
        return Collections.unmodifiableMap(groupProtectionRatingMap);
    }

    public List<ProtectionOutcome> getGroupProtectionOutcomeSummaries() {
        // A new list in HashMap iteration order, so it carries no group names and not the sorted
        // order.
        return new ArrayList<ProtectionOutcome>(groupProtectionOutcomeMap.values());
    }

    public static ProtectionGroupsSummaryBuilder builder() {
        return new ProtectionGroupsSummaryBuilder();
    }

    public Map<String, ProtectionRating> getGroupProtectionRatingSummaries(String... groups) {
        return getGroupProtectionRatingSummaries(Arrays.asList(groups));
    }

    /**
     * Keeps only known groups that are named in the list, and ignores unknown names. For example,
     * asking for A and Z when only A and B exist returns just A's rating. The result is a new
     * mutable map.
     */
    public Map<String, ProtectionRating> getGroupProtectionRatingSummaries(List<String> groups) {
        Map<String, ProtectionRating> ratings = new HashMap<String, ProtectionRating>();
        for (String group : groupProtectionRatingMap.keySet()) {
            if (groups.contains(group)) {
                ratings.put(group, groupProtectionRatingMap.get(group));
            }
        }
        return ratings;
    }

    public static class ProtectionGroupsSummaryBuilder {
        private Map<String, GroupProtectionSummary.GroupProtectionSummaryBuilder> groupProtectionSummaryBuilders = new HashMap<String, GroupProtectionSummary.GroupProtectionSummaryBuilder>();

        public ProtectionGroupsSummaryBuilder evaluate(UserProtectionSummary userProtectionSummary) {
            GroupProtectionSummary.GroupProtectionSummaryBuilder groupProtectionSummaryBuilder = getOrCreateGroupProtectionSummary(
                    userProtectionSummary.getGroupName(), userProtectionSummary.getGroupId());
            groupProtectionSummaryBuilder.evaluate(userProtectionSummary);
            return this;
        }

        private GroupProtectionSummary.GroupProtectionSummaryBuilder getOrCreateGroupProtectionSummary(String groupName, Integer groupId) {
            // For a later user with the same name but a different id, the first id is kept.
            if (!groupProtectionSummaryBuilders.containsKey(groupName)) {
                groupProtectionSummaryBuilders.put(groupName, new GroupProtectionSummary.GroupProtectionSummaryBuilder().forGroup(groupName,
                        groupId));
            }
            return groupProtectionSummaryBuilders.get(groupName);
        }

        public ProtectionGroups build() {
            Map<String, GroupProtectionSummary> groupProtectionMap = new HashMap<String, GroupProtectionSummary>();
            for (String groupName : groupProtectionSummaryBuilders.keySet()) {
                GroupProtectionSummary.GroupProtectionSummaryBuilder groupProtectionSummaryBuilder = groupProtectionSummaryBuilders.get(groupName);
                groupProtectionMap.put(groupName, groupProtectionSummaryBuilder.build());
            }
            return new ProtectionGroups(groupProtectionMap);
        }
    }

    private static class GroupProtectionSummaryComparator implements Comparator<GroupProtectionSummary>, Serializable {
        public int compare(GroupProtectionSummary gp1, GroupProtectionSummary gp2) {
            // CompareToBuilder ranks factors in their natural order with nulls first, then
            // compares names.
            return new CompareToBuilder().append(gp1.getProtectionRating().getProtectedFactor(), gp2.getProtectionRating().getProtectedFactor())
                    .append(gp1.getGroupName(), gp2.getGroupName()).toComparison();
        }
    }
}
