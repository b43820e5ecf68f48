/*
 * Domain object with no fields of its own, built through DomainObject's no-argument constructor.
 */
package com.welvolin.continuity.core.domain.policy;

import com.welvolin.continuity.core.domain.DomainObject;

public class PolicyUser extends DomainObject
{

	public PolicyUser()
	{
		super();
	}

}
