/*
 * A named server and the set of server groups it belongs to. Group membership is held only here.
 * toXML writes the id, distinguished name and active flag as a single self-closing element.
 */
package com.welvolin.continuity.core.domain;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * A backup server that reports to the consolidated reports, named by its distinguished name, and the server
 * groups it belongs to.
 */
public class Server extends NamedObject
{
    private static final long serialVersionUID = -2281578417926617185L;

    /**
     * ServerGroup.contains tests membership by looking in this set.
     */
    private Set<ServerGroup> serverGroups = new HashSet<ServerGroup>();

    public Server()
    {
    }

    public Server(int id, String name)
    {
        super(id, name);
    }

    public Set<ServerGroup> getServerGroups()
    {
        return serverGroups;
    }

    public void setServerGroups(Set<ServerGroup> serverGroups)
    {
        this.serverGroups = serverGroups;
    }

    public String toXML()
    {
        // The name is escaped with escapeXml so quotes and ampersands cannot break the
        // single-quoted attribute. The id and flag need no escaping.
        return new StringBuilder()
                .append("<server id='").append(getId()).append("'")
                .append(" name='").append(StringEscapeUtils.escapeXml(getDistinguishedName())).append("'")
                .append(" active='").append(isActive()).append("'")
                .append(" />")
                .toString();
    }
}
