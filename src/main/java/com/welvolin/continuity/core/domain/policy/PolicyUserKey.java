package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

public class PolicyUserKey implements Serializable
{
	private int policyId;
	private int userId;
	
	public PolicyUserKey(int policyId, int userId)
	{
		this.policyId = policyId;
		this.userId = userId;
	}
	
	public int getPolicyId()
	{
		return policyId;
	}
	
	public int getUserId()
	{
		return userId;
	}
}
