package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

/**
 * A deployment activity as sent to the console
 */
public class DeploymentActivityDTO implements Serializable {

}
