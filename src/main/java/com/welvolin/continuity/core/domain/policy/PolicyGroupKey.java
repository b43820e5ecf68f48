package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

public class PolicyGroupKey implements Serializable
{
	private int policyId;
	private int groupId;
	
	public PolicyGroupKey(int policyId, int groupId)
	{
		this.policyId = policyId;
		this.groupId = groupId;
	}
	
	public int getPolicyId()
	{
		return policyId;
	}
	
	public int getGroupId()
	{
		return groupId;
	}
}
