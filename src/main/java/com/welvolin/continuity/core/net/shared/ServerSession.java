/*
 * Holds one session's identifier, its last-activity time and an optional activity type.
 * getUserActivityType reports a null activity type as UNKNOWN. Both boolean checks go through that
 * getter, so they never see null.
 */
package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;
import java.util.Date;

public class ServerSession implements Serializable {

    private Date lastActivity;
    private UserActivityType userActivityType;
    private SessionIdentifier identifier;

    /**
     * This two-argument form leaves the activity type null, which reads back as UNKNOWN.
     */
    public ServerSession(SessionIdentifier identifier, Date lastActivity) {
        this.identifier = identifier;
        this.lastActivity = lastActivity;
    }

    public ServerSession(SessionIdentifier identifier, Date lastActivity, UserActivityType userActivityType) {
        this.identifier = identifier;
        this.userActivityType = userActivityType;
        this.lastActivity = lastActivity;
    }

    public SessionIdentifier getSessionIdentifier() {
        return identifier;
    }

    public Date getLastActivity() {
        return lastActivity;
    }

    public UserActivityType getUserActivityType() {
        if (userActivityType == null) {
            return UserActivityType.UNKNOWN;
        }

        return userActivityType;
    }

    /**
     * True only when the activity type is BACKUP; a session with no activity type gives false.
     */
    public boolean isBackingUp() {
        return getUserActivityType().isBackup();
    }

    public boolean isUnknownActivity() {
        return getUserActivityType().isUnknownActivity();
    }
}
