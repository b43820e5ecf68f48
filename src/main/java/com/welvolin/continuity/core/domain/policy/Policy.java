package com.welvolin.continuity.core.domain.policy;

import com.welvolin.continuity.core.domain.DomainObject;

/**
 * A stored policy: its name and the version of the policy schema its documents follow.
 */
public class Policy extends DomainObject
{
	private String name;
	private String policySchemaVersion;
	
	public Policy()
	{
		super();
	}
	
	public Policy(int id, String name, String policySchemaVersion)
	{
		super(id);
		
		this.name 					= name;
		this.policySchemaVersion 	= policySchemaVersion;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getPolicySchemaVersion()
	{
		return policySchemaVersion;
	}
}
