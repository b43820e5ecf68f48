/*
 * Pairs a report frequency string with a map of extra parameters; both static build methods just
 * call the constructor, and the one-argument form passes no map.
 */
package com.welvolin.continuity.core.domain.report.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReportSpecification {

    private String frequency;

    private Map<String, Object> parameters = new HashMap<>();

    public static ReportSpecification build(String frequency) {
        return new ReportSpecification(frequency, null);
    }

    public static ReportSpecification build(String frequency, Map<String, Object> parameters) {
        return new ReportSpecification(frequency, parameters);
    }

    /**
     * Copies the entries into its own map, so later changes to the caller's map are not seen. A
     * null map leaves the parameters empty.
     */
    public ReportSpecification(String frequency, Map<String, Object> parameters) {
        this.frequency = frequency;
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
    }

    public String getFrequency() {
        return frequency;
    }

    public Map<String, Object> getParameters() {
        return Collections.unmodifiableMap(parameters);
    }
}
