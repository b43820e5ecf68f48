/*
 * Checks that ReportDataDefinition keeps each query alias paired with the entity class at the same
 * index, and that it rejects null alias or class arrays with ValidationException and arrays of
 * different lengths with ReportException.
 */
package com.welvolin.continuity.core.domain.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ReportDataDefinitionTest
{
    @Test
    public void pairsEachEntityNameWithItsClass() throws Exception
    {
        ReportDataDefinition definition = new ReportDataDefinition("select {u.*}, {g.*} from users u, groups g",
                new String[] { "u", "g", "s" }, new Class[] { User.class, Group.class, String.class });

        String[] names = definition.getEntityNames();
        Class[] classes = definition.getEntityClasses();
        // Pairs are compared as a map, so the order of the returned arrays may change as long as
        // names[i] still matches classes[i].
        Map<String, Class> pairs = new HashMap<String, Class>();
        for (int i = 0; i < names.length; i++)
        {
            pairs.put(names[i], classes[i]);
        }
        Map<String, Class> expected = new HashMap<String, Class>();
        expected.put("u", User.class);
        expected.put("g", Group.class);
        expected.put("s", String.class);
        assertEquals(expected, pairs);
        // The length check shows no class was dropped, String included.
        assertEquals(3, classes.length);
    }

    @Test
    public void rejectsMissingOrUnmatchedEntities() throws Exception
    {
        // One row passes null aliases, the other null classes.
        Object[][] invalid = { { null, new Class[0] }, { new String[0], null } };
        for (Object[] args : invalid)
        {
            try
            {
                new ReportDataDefinition("select 1", (String[]) args[0], (Class[]) args[1]);
                fail("accepted a missing argument");
            }
            catch (ValidationException expected)
            {
            }
        }
        try
        {
            // Two aliases against one class raise a ReportException, a different type from the one
            // thrown for missing arguments.
            new ReportDataDefinition("select 1", new String[] { "u", "g" }, new Class[] { User.class });
            fail("accepted two names for one class");
        }
        catch (ReportException expected)
        {
        }
    }
}
