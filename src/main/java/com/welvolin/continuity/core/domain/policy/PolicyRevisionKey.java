/*
 * Key for a policy revision: policy id, schema id, revision number, and whether the policy is
 * assigned at user or group level. The no-argument form leaves policyId at -1, schemaId and
 * revision at 0, and the level null.
 */
package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

public class PolicyRevisionKey implements Serializable
{
	private int	policyId = -1;
	private int revision;
	private int schemaId;
	private PolicyLevelAssignment assignmentLevel;
	
	public enum PolicyLevelAssignment implements Serializable
	{
		USER_LEVEL, GROUP_LEVEL
	}
	
	public PolicyRevisionKey()
	{
		super();
	}
	
	/**
	 * Arguments run policy, schema, revision, so callers must not pass revision before schema.
	 */
	public PolicyRevisionKey(int policyId, int schemaId, int revision, PolicyLevelAssignment assignmentLevel)
	{
		this.policyId 			= policyId;
		this.schemaId 			= schemaId;
		this.revision 			= revision;
		this.assignmentLevel 	= assignmentLevel;
	}

	public int getPolicyId()
	{
		return policyId;
	}

	public int getSchemaId()
	{
		return schemaId;
	}

	public int getRevision()
	{
		return revision;
	}

	public PolicyLevelAssignment getAssignmentLevel()
	{
		return assignmentLevel;
	}
}
