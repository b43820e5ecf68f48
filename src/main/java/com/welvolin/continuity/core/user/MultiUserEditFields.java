package com.welvolin.continuity.core.user;

import com.welvolin.continuity.core.domain.Group;

import java.io.Serializable;

/**
 * Serializable set of edit values for one user, identified by userId and username. The fields are
 * package-private, so classes in this package can read or change them without going through the
 * setters.
 */
public class MultiUserEditFields implements Serializable
{
    /**
     * the quotaSize to set
     */
    long quotaSize;

    /**
     * The policyId of the policy to change to
     */
    int policyId;

    /**
     * Should the user use the group quota
     */
    boolean useGroupQuota;

    /**
     * The group to move to
     */
    Group group;

    /**
     * The user id
     */
    Integer userId;

    /**
     * Should the user use the group policy
     */
    boolean useGroupPolicy;

    /**
     * The username this object represents
     */
    String username;

    /**
     * Constructor
     * @param quotaSize the new quota size
     * @param policyId the policy to change to
     * @param useGroupQuota flag indicating whether to use group quotas or not
     * @param group the group to move the users to
     * @param userId the user id
     * @param useGroupPolicy flag indicating whether to use group policy or not
     * @param username the username that this MultiUserEdit object represents
     */
    public MultiUserEditFields(long quotaSize, int policyId, boolean useGroupQuota, Group group, Integer userId, boolean useGroupPolicy, String username)
    {
        this.quotaSize = quotaSize;
        this.policyId = policyId;
        this.useGroupQuota = useGroupQuota;
        this.group = group;
        // userId is boxed, so null is accepted here and returned unchanged by getUserId, unlike
        // the primitive policyId.
        this.userId = userId;
        this.useGroupPolicy = useGroupPolicy;
        this.username = username;
    }

    public long getQuotaSize()
    {
        return quotaSize;
    }

    public void setQuotaSize(long quotaSize)
    {
        this.quotaSize = quotaSize;
    }

    public int getPolicyId()
    {
        return policyId;
    }

    public void setPolicyId(int policyId)
    {
        this.policyId = policyId;
    }

    public boolean isUseGroupQuota()
    {
        return useGroupQuota;
    }

    public void setUseGroupQuota(boolean useGroupQuota)
    {
        this.useGroupQuota = useGroupQuota;
    }

    public Group getGroup()
    {
        return group;
    }

    public void setGroup(Group group)
    {
        this.group = group;
    }

    public Integer getUserId()
    {
        return userId;
    }

    public void setUserId(Integer userId)
    {
        this.userId = userId;
    }

    public boolean isUseGroupPolicy()
    {
        return useGroupPolicy;
    }

    public void setUseGroupPolicy(boolean useGroupPolicy)
    {
        this.useGroupPolicy = useGroupPolicy;
    }

    /**
     * Username has no setter. After construction it changes only through direct field access
     * within this package.
     */
    public String getUsername()
    {
        return username;
    }
}
