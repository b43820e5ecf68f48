/*
 * Counts how many times each backup session event reason category occurred. The builder adds
 * counts either one per user summary, using the category of that user's outcome event reason, or
 * by merging the counts of an existing ProtectionOutcome. Build wraps the accumulated map.
 */
package com.welvolin.continuity.core.report;

import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ProtectionOutcome implements Serializable {
    private Map<BackupSessionEventReasonCategory, Long> outcomeProtectionMap = new HashMap<BackupSessionEventReasonCategory, Long>();

    public ProtectionOutcome(Map<BackupSessionEventReasonCategory, Long> outcomeProtectionMap) {
        assert outcomeProtectionMap != null;
        this.outcomeProtectionMap = outcomeProtectionMap;
    }

    public Long getOutcomeOccurrence(BackupSessionEventReasonCategory category) {
        Long occurrence = outcomeProtectionMap.get(category);
        // Absent categories read as 0 rather than null.
        return occurrence != null ? occurrence.longValue() : 0L;
    }

    public Map<BackupSessionEventReasonCategory, Long> getOutcomeOccurrences() {
        // A read-only view over the live map, not a copy.
        return Collections.unmodifiableMap(outcomeProtectionMap);
    }

    public static ProtectionOutcomeBuilder builder() {
        return new ProtectionOutcomeBuilder();
    }

    public static class ProtectionOutcomeBuilder {
        private Map<BackupSessionEventReasonCategory, Long> outcomeProtectionMap = new HashMap<BackupSessionEventReasonCategory, Long>();

        /**
         * Merges counts. For example, a builder holding category A = 2 that merges an outcome with
         * A = 3 and B = 1 ends with A = 5 and B = 1.
         */
        public ProtectionOutcomeBuilder evaluate(ProtectionOutcome protectionOutcome) {
            assert protectionOutcome != null;
            Map<BackupSessionEventReasonCategory, Long> map = protectionOutcome.getOutcomeOccurrences();
            for (BackupSessionEventReasonCategory category : map.keySet()) {
                incrementOutcomeOccurrence(category, map.get(category));
            }
            return this;
        }

        public ProtectionOutcomeBuilder evaluate(UserProtectionSummary userProtectionSummary) {
            assert userProtectionSummary != null;
            BackupSessionEventReasonCategory category = userProtectionSummary.getOutcomeEventReason().getReasonCategory();
            // Each user adds exactly one to its category.
            incrementOutcomeOccurrence(category, 1);
            return this;
        }

        private void incrementOutcomeOccurrence(BackupSessionEventReasonCategory category, long count) {
            // The first sighting stores the count as is, and later ones add to the running total.
            if (!outcomeProtectionMap.containsKey(category)) {
                outcomeProtectionMap.put(category, count);
            } else {
                Long occurrence = outcomeProtectionMap.get(category);
                outcomeProtectionMap.put(category, occurrence + count);
            }
        }

        public ProtectionOutcome build() {
            // Passes the builder's own map, so the built object and the builder share it.
            return new ProtectionOutcome(outcomeProtectionMap);
        }
    }
}
