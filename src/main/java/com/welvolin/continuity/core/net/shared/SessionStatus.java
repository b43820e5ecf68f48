package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

/**
 * A utility class used to retrieve the account session status
 */
public class SessionStatus implements Serializable {
    /** The account size */
    public long accountSize = 0;

    /** The account storage space used */
    public long accountUsed = 0;

    /** The server free storage space */
    public long serverFreeSpace = 0;

    /** The server version */
    public String serverVersion = "1.00.0";

    /** The flag to indicate that the server is compatible with the current client version */
    public boolean serverCompatible = true;

    /** The highest check point for files currently on the server */
    public CheckPoint fpCheckPoint = null;

    /** A list of files which are partially uploaded on the server */
    public String[] resumable = new String[]{};
}
