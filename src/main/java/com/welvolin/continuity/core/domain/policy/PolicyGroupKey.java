package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

/**
 * The key of a policy assigned to a group: [policyId, groupId] (see PolicyDao).
 */
public class PolicyGroupKey implements Serializable
{
}
