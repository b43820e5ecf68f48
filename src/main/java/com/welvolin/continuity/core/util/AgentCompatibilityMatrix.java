/*
 * Decides whether an agent and server version pair may work together by parsing both strings as
 * Version objects and requiring each to be at least 1.2.0. check either returns true or throws
 * IncompatibleVersionException, with a message naming the minimum version or the string that
 * failed to parse; incompatible always throws.
 */
package com.welvolin.continuity.core.util;

import com.welvolin.continuity.core.domain.Version;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncompatibleVersionException;
import com.welvolin.continuity.core.net.client.util.CompatibilityMatrix;

import java.text.ParseException;

import org.apache.log4j.Logger;

public class AgentCompatibilityMatrix implements CompatibilityMatrix
{

    /* ======================== STATIC DATA ================================= */
    protected static final Logger log = Logger.getLogger(AgentCompatibilityMatrix.class);

    /**
     * Lowest agent version that check accepts; an equal version passes because only a negative
     * compareTo is rejected.
     */
    private static final Version baseAgentVersion = new Version(new int[]{1, 2, 0});

    private static final Version baseServerVersion = new Version(new int[]{1, 2, 0});

    /* ======================== CONSTRUCTORS/INITIALIZERS =================== */
    /**
     * Default constructor
     */
    public AgentCompatibilityMatrix()
    {
    }

    /* ======================== PUBLIC METHODS ============================== */

    /* (non-Javadoc)
     * @see com.welvolin.continuity.core.net.client.util.CompatibilityMatrix#check(java.lang.String, java.lang.String)
     */
    @Override
    public boolean check(String agent, String server) throws IncompatibleVersionException
    {
        Version agentVersion = null;

        Version serverVersion = null;

        try
        {
            // Order matters: the catch uses whichever of the two variables is still null to tell
            // whether the agent or the server string failed to parse.
            agentVersion = new Version(agent);

            serverVersion = new Version(server);

            // The agent is checked before the server, so when both are too old only the agent
            // minimum is reported.
            if(agentVersion.compareTo(baseAgentVersion) < 0)
            {
                throw new IncompatibleVersionException("Minimum agent version is " + baseAgentVersion.toString());
            }

            if(serverVersion.compareTo(baseServerVersion) < 0)
            {
                throw new IncompatibleVersionException("Minimum server version is " + baseServerVersion.toString());
            }

            return true;
        }
        catch (ParseException e)
        {
            log.error("Unable to check server and agent version compatibility",e);

            // A null agentVersion means the first parse threw and the server string was never
            // parsed.
            if(agentVersion == null)
            {
                throw new IncompatibleVersionException("The agent version " + agent + " is not a valid version number.");
            }

            if(serverVersion == null)
            {
                throw new IncompatibleVersionException("The server version " + server + " is not a valid version number.");
            }

            throw new IncompatibleVersionException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.welvolin.continuity.core.net.client.util.CompatibilityMatrix#incompatible(java.lang.String, java.lang.String)
     */
    @Override
    public void incompatible(String agent, String server) throws IncompatibleVersionException
    {
        // Throws unconditionally, naming both version strings in the message.
        throw new IncompatibleVersionException("Server " + server + " does not accept agent " + agent);
    }
}
