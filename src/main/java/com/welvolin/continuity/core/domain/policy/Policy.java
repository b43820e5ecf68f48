package com.welvolin.continuity.core.domain.policy;

import com.welvolin.continuity.core.domain.DomainObject;

/**
 * A stored policy, with a name and the version of the policy schema its documents follow (see PolicyDao).
 */
public class Policy extends DomainObject
{
}
