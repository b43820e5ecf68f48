/*
 * Pairs a user's name and id, held by ReportUserInfo, with the Throwable that failed for that
 * user; equality compares only the id.
 */
package com.welvolin.continuity.core.user;

import java.io.Serializable;

public class UserErrorInfo extends ReportUserInfo implements Serializable
{
    private Throwable exception;

    public UserErrorInfo(String userName, int userId, Throwable exception)
    {
        super(userName, userId);

        this.exception = exception;
    }

    /**
     * Used when only the id is known; the name is set to "Unknown" and the exception stays null
     * until setException is called.
     */
    public UserErrorInfo(int userId)
    {
        super("Unknown", userId);
    }

    public Throwable getException()
    {
        return exception;
    }

    public void setException(Throwable exception)
    {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof UserErrorInfo))
        {
            return false;
        }

        UserErrorInfo userErrorInfo = (UserErrorInfo) object;

        return getId() == userErrorInfo.getId();
    }
}
