/*
 * Package source reached over a network share, valid only as a UNC path to an .msi file.
 */
package com.welvolin.continuity.core.domain.deployment;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Network package source
 */

public class NetworkPackageSource extends PackageSource 
{

    // UNC path to an .msi package
    private static final String UNC_PATH_PATTERN = "^\\\\\\\\[a-zA-Z0-9\\.\\-\\_]+(\\\\[\\x20-\\x7E]+)*\\\\[\\x20-\\x7E]+\\.msi";

    public NetworkPackageSource() 
    {}

    public NetworkPackageSource(String source) 
    {
        this.source = source;
    }

    public boolean isValid() 
    {
        if (StringUtils.isEmpty(source)) 
        {
            return false;
        }

        // matches() needs the whole string to fit, e.g. \\server\share\setup.msi; an empty or null
        // source fails earlier.
        Pattern pattern = Pattern.compile(UNC_PATH_PATTERN);
        return pattern.matcher(source).matches();
    }

}
