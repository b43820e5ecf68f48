package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

public class PolicyKey implements Serializable
{
	private int policyId;
	private String name;
	
	public PolicyKey(int policyId, String name)
	{
		this.policyId = policyId;
		this.name = name;
	}
	
	public int getPolicyId()
	{
		return policyId;
	}
	
	public String getName()
	{
		return name;
	}
}
