package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

/**
 * The key of a policy: its id and name (see PolicyDao).
 */
public class PolicyKey implements Serializable
{
}
