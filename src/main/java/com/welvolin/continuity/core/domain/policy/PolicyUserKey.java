package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

/**
 * The key of a policy assigned to a user: [policyId, userId] (see PolicyDao).
 */
public class PolicyUserKey implements Serializable
{
}
