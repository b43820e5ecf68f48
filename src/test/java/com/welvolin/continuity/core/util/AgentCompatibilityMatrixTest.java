/*
 * Checks agent and server version pairs. check takes the agent version first and the server
 * version second, and throws IncompatibleVersionException naming the side at fault.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncompatibleVersionException;

import org.junit.Test;

public class AgentCompatibilityMatrixTest
{
    private final AgentCompatibilityMatrix matrix = new AgentCompatibilityMatrix();

    @Test
    public void acceptsVersionsFromOneTwo() throws Exception
    {
        // Agent 1.2 is accepted while 1.1.9 is rejected below, so the agent minimum lies between
        // them.
        assertTrue(matrix.check("1.2", "1.10.0"));
    }

    @Test
    public void rejectsOldOrUnparsableVersions()
    {
        // Each row pairs with the message fragment at the same index in reason: too old an agent,
        // too old a server, then an unparsable agent, an unparsable server and a null agent.
        String[][] bad = {{"1.1.9", "5.0"}, {"5.0", "1.1"}, {"abc", "5.0"}, {"5.0", "5.0-beta"}, {null, "5.0"}};
        String[] reason = {"Minimum agent", "Minimum server", "agent version abc", "server version 5.0-beta",
                "agent version null"};
        for (int i = 0; i < bad.length; i++)
        {
            try
            {
                matrix.check(bad[i][0], bad[i][1]);
                fail(bad[i][0] + " " + bad[i][1]);
            }
            catch (IncompatibleVersionException e)
            {
                assertTrue(e.getMessage(), e.getMessage().contains(reason[i]));
            }
        }
    }

    @Test(expected = IncompatibleVersionException.class)
    public void incompatibleAlwaysThrows() throws Exception
    {
        // incompatible throws even when both versions match.
        matrix.incompatible("5.0", "5.0");
    }
}
