package com.welvolin.continuity.core.report;

/**
 * Identifies the types of protections that can be applied to a user for a known period.
 */
public enum ProtectionStatus {
    /**
     * A failed last backup still counts as protected; only UNPROTECTED reports isUnprotected.
     */
    PROTECTED_LAST_BACKUP_SUCCESSFUL(false), PROTECTED_LAST_BACKUP_FAILED(false), UNPROTECTED(true);

    private boolean unprotected;

    ProtectionStatus(boolean unprotected) {
        this.unprotected = unprotected;
    }

    public boolean isUnprotected() {
        return unprotected;
    }

    public boolean isProtected() {
        return !unprotected;
    }
}
