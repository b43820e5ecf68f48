package com.welvolin.continuity.core.domain;

/**
 * A role a user may be given, such as "Administrator"; its distinguished name is the role name.
 */
public class Role extends NamedObject
{
    private static final long serialVersionUID = 4433166409939064514L;

    public Role()
    {
    }

    public Role(int id, String distinguishedName)
    {
        super(id, distinguishedName);
    }

    /**
     * @return Whether this is the role with the given name.
     */
    public boolean isRole(String roleName)
    {
        return roleName != null && roleName.equals(getDistinguishedName());
    }
}
