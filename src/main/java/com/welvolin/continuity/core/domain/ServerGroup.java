package com.welvolin.continuity.core.domain;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * A named group of servers, which the consolidated report summarises together. Membership is held by the
 * servers ({@link Server#getServerGroups()}). Server groups are ordered by name, then id.
 */
public class ServerGroup extends DomainObject implements Comparable<ServerGroup>
{
    private static final long serialVersionUID = 8315926262893914721L;

    private String name;

    public ServerGroup()
    {
    }

    public ServerGroup(int id, String name)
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

    /**
     * @return Whether the server belongs to this group.
     */
    public boolean contains(Server server)
    {
        return server != null && server.getServerGroups() != null && server.getServerGroups().contains(this);
    }

    public int compareTo(ServerGroup other)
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
                .append("<server-group id='").append(getId()).append("'")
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

        ServerGroup other = (ServerGroup) obj;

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
