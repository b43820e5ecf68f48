/*
 * Audit entry type named by AttributeValue.getAuditEntryClass; it adds only constructors to
 * AuditEntry.
 */
package com.welvolin.continuity.core.domain;

public class AttributeValueAuditEntry extends AuditEntry
{
    private static final long serialVersionUID = -1149526595632313484L;

    public AttributeValueAuditEntry()
    {
    }

    public AttributeValueAuditEntry(int id)
    {
        super(id);
    }
}
