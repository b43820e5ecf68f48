/*
 * Checks that PolicySchema.toBytes stores schema XML as bytes that differ from its plain UTF-8
 * form, and that toString restores the exact text, including a non-ASCII character, while plain
 * UTF-8 bytes are rejected with StandardException.
 */
package com.welvolin.continuity.core.domain.policy;

import static org.junit.Assert.*;

import com.welvolin.continuity.core.exceptions.StandardException;

import org.junit.Test;

public class PolicySchemaTest
{
    @Test
    public void schemaXmlIsStoredCompressed() throws Exception
    {
        PolicySchema schema = new PolicySchema(1, "1.0", "http://www.welvolin.com/policy");
        String xml = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><!-- Zoë --></xs:schema>";
        byte[] bytes = schema.toBytes(xml);
        assertFalse(xml.equals(new String(bytes, "UTF-8")));
        assertEquals(xml, schema.toString(bytes));
        try
        {
            schema.toString(xml.getBytes("UTF-8"));
            fail();
        }
        catch (StandardException expected)
        {
        }
    }
}
