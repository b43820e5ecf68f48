/*
 * Identifies a policy document by policy id, document id and schema id. The shorter constructors
 * fill any id they do not take with -1.
 */
package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

public class PolicyDocumentKey implements Serializable
{
	private int policyId;
	private int policyDocumentId;
	private int schemaId;
	
	public PolicyDocumentKey(int policyId, int policyDocumentId, int schemaId)
	{
		this.policyId = policyId;
		this.policyDocumentId = policyDocumentId;
		this.schemaId = schemaId;
	}
	
	/**
	 * Use when the document id is not known yet.
	 */
	public PolicyDocumentKey(int policyId, int schemaId)
	{
		this(policyId, -1, schemaId);
	}
	
	/**
	 * Schema-only key: the policy and document ids are both -1.
	 */
	public PolicyDocumentKey(int schemaId)
	{
		this(-1, -1, schemaId);
	}
	
	public int getPolicyId()
	{
		return policyId;
	}

	public int getPolicyDocumentId()
	{
		return policyDocumentId;
	}

	public int getSchemaId()
	{
		return schemaId;
	}
}
