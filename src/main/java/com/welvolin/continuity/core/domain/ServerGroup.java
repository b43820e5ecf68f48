package com.welvolin.continuity.core.domain;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * A named group of servers, which the consolidated report summarises together. Membership is held by the
 * servers ({@link Server#getServerGroups()}).
 */
public class ServerGroup extends NamedObject
{
    private static final long serialVersionUID = 8315926262893914721L;

    public ServerGroup()
    {
    }

    public ServerGroup(int id, String name)
    {
        super(id, name);
    }

    public String getName()
    {
        return getDistinguishedName();
    }

    /**
     * @return Whether the server belongs to this group.
     */
    public boolean contains(Server server)
    {
        return server != null && server.getServerGroups() != null && server.getServerGroups().contains(this);
    }

    public String toXML()
    {
        return new StringBuilder()
                .append("<server-group id='").append(getId()).append("'")
                .append(" name='").append(StringEscapeUtils.escapeXml(getName())).append("'")
                .append(" active='").append(isActive()).append("'")
                .append(" />")
                .toString();
    }
}
