/*
 * Domain object linking a revision number to its policy document and policy. It is built with -1
 * passed to DomainObject, and the links stay null and the revision 0 until the setters run.
 */
package com.welvolin.continuity.core.domain.policy;

import com.welvolin.continuity.core.domain.DomainObject;

public class PolicyDocumentRevision extends DomainObject
{
	private int revision;
	private PolicyDocument policyDocument;
	private Policy policy;
	
	public PolicyDocumentRevision()
	{
		super(-1);
	}

	public PolicyDocument getPolicyDocument()
	{
		return policyDocument;
	}

	public void setPolicyDocument(PolicyDocument policyDocument)
	{
		this.policyDocument = policyDocument;
	}

	public int getRevision()
	{
		return revision;
	}

	public void setRevision(int revision)
	{
		this.revision = revision;
	}

	public Policy getPolicy()
	{
		return policy;
	}

	public void setPolicy(Policy policy)
	{
		this.policy = policy;
	}
}
