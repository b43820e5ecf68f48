/*
 * Contract for checking a client version string against a server version string and reporting a
 * mismatch by exception.
 */
package com.welvolin.continuity.core.net.client.util;

import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncompatibleVersionException;

public interface CompatibilityMatrix {

    public boolean check(String client, String server) throws IncompatibleVersionException;
    public void incompatible(String client, String server) throws IncompatibleVersionException;
}
