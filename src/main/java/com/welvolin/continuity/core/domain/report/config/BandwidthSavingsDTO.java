/*
 * Carries two byte-count totals, an original size and a backup size, as a serializable pair with
 * read-only getters.
 */
package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;

public class BandwidthSavingsDTO implements Serializable{

    private long totalOriginalSize = 0l;
    private long totalBackupSize = 0l;

    public BandwidthSavingsDTO(long totalOriginalSize, long totalBackupSize) {
        this.totalOriginalSize = totalOriginalSize;
        this.totalBackupSize = totalBackupSize;
    }

    /**
     * Leaves both totals at zero, so a reader gets an empty pair instead of null.
     */
    public BandwidthSavingsDTO() {
    }

    public long getTotalOriginalSize() {
        return totalOriginalSize;
    }

    public long getTotalBackupSize() {
        return totalBackupSize;
    }
}
