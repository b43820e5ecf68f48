/*
 * Base for the sources of target hosts. Each subclass supplies resolveHosts and a description,
 * which toString returns, while the base holds an id and a flag to exclude servers that is false
 * unless set.
 */
package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;
import java.util.List;

/**
 * Models a deployment source, which is a definition of where the target computers come from
 */
public abstract class DeploymentSource implements Serializable {

    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public abstract List<String> resolveHosts();

    public abstract String getDescription();

    @Override
    public String toString() {
        return getDescription();
    }

    public boolean isExcludeServers() {
        return excludeServers;
    }

    public void setExcludeServers(boolean excludeServers) {
        this.excludeServers = excludeServers;
    }

    private boolean excludeServers;


}
