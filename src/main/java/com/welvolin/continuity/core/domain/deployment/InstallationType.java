package com.welvolin.continuity.core.domain.deployment;

/**
 * Holds the installation flags for an installation type.
 */

public enum InstallationType 
{
    /**
     * Each constant carries the command-line switch for its installation mode.
     */
    INSTALL("/i"),
    REPAIR("/fav");

    private final String arguments;

    InstallationType(String arguments) 
    {
        this.arguments = arguments;
    }

    public String getArguments() {
        return arguments;
    }
}
