package com.welvolin.continuity.core.domain.policy;

import com.welvolin.continuity.core.domain.DomainObject;

/**
 * A stored policy document: the XML of a revision of a policy (read with policy.PolicyReader).
 */
public class PolicyDocument extends DomainObject
{
	private String xml;
	
	public PolicyDocument()
	{
		super();
	}
	
	public PolicyDocument(int id, String xml)
	{
		super(id);
		
		this.xml = xml;
	}
	
	public String getXml()
	{
		return xml;
	}
}
