/*
 * Holds one flag, fixed at construction and never changed, telling whether feedback is enabled.
 */
package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;

public class FeedbackSettingsDTO implements Serializable {
    private boolean enableFeedback;

    public FeedbackSettingsDTO(boolean enableFeedback) {
        this.enableFeedback = enableFeedback;
    }

    public boolean isEnableFeedback() {
        return enableFeedback;
    }
}
