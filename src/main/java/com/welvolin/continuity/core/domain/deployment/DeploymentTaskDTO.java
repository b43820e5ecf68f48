package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

/**
 * A deployment task as sent to the console
 */
public class DeploymentTaskDTO implements Serializable {

}
