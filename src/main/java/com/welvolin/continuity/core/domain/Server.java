package com.welvolin.continuity.core.domain;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * A backup server that reports to the consolidated reports, and the server groups it belongs to.
 * Servers are ordered by name, then id.
 */
public class Server extends DomainObject implements Comparable<Server>
{
    private static final long serialVersionUID = -2281578417926617185L;

    private String name;
    private Set<ServerGroup> serverGroups = new HashSet<ServerGroup>();

    public Server()
    {
    }

    public Server(int id, String name)
    {
        super(id);
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Set<ServerGroup> getServerGroups()
    {
        return serverGroups;
    }

    public void setServerGroups(Set<ServerGroup> serverGroups)
    {
        this.serverGroups = serverGroups;
    }

    public int compareTo(Server other)
    {
        int result;
        if (name == null)
        {
            result = other.name == null ? 0 : -1;
        }
        else
        {
            result = other.name == null ? 1 : name.compareTo(other.name);
        }

        if (result == 0)
        {
            result = getId() < other.getId() ? -1 : (getId() == other.getId() ? 0 : 1);
        }
        return result;
    }

    public String toXML()
    {
        return new StringBuilder()
                .append("<server id='").append(getId()).append("'")
                .append(" name='").append(name == null ? "" : StringEscapeUtils.escapeXml(name)).append("'")
                .append(" active='").append(isActive()).append("'")
                .append(" />")
                .toString();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
        {
            return false;
        }

        Server other = (Server) obj;

        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode()
    {
        int hash = super.hashCode();
        hash = 31 * hash + (null == name ? 0 : name.hashCode());
        return hash;
    }
}
