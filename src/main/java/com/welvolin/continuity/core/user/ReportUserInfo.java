package com.welvolin.continuity.core.user;

import java.io.Serializable;

/**
 * Identifies a user in a report: the user name and id.
 */
public class ReportUserInfo implements Serializable
{
    private String userName;

    private int userId;

    public ReportUserInfo(String userName, int userId)
    {
        this.userName = userName;
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public int getId()
    {
        return userId;
    }
}
