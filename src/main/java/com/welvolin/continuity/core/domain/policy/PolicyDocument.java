package com.welvolin.continuity.core.domain.policy;

import com.welvolin.continuity.core.domain.DomainObject;

/**
 * A stored policy document: the XML of a revision of a policy (see PolicyDao).
 */
public class PolicyDocument extends DomainObject
{
}
