/*
 * Builds the directory path of a user's container, grouping users into buckets of USERS_PER_DIR by
 * integer division. For containersDir "/data" and userId 12345 the path is "/data/12/12345/FP/",
 * followed by the collection name when one is given.
 */
package com.welvolin.continuity.core.store;

import java.io.File;

public class ContainerUtils
{

    public static final int USERS_PER_DIR = 1000;
    
    public static String getContainerPath(String containersDir, final int userId)
    {
        try
        {
            // A null collection leaves the path ending in the separator after "FP".
            return getContainerPath(containersDir, userId, null);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to get container path", e);
        }
    }

    
    public static String getContainerPath(String containersDir, final int userId, final String collection)
    {
        try
        {
            StringBuffer path = new StringBuffer();
            path.append(containersDir);
            path.append(File.separatorChar);
            path.append(Long.toString(userId / USERS_PER_DIR));
            path.append(File.separatorChar);
            path.append(Long.toString(userId));
            path.append(File.separatorChar);
            path.append("FP");
            path.append(File.separatorChar);
            
            if (collection != null)
            {
                // The collection name is appended as given, with no separator added after it.
                path.append(collection);
            }
            
            return path.toString();
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unable to get container path", e);
        }
    }
    
    
    public static File getContainer(String containersDir, int userId)
    {
        // The File is built from the path without a collection; java.io.File drops the trailing
        // separator.
        return new File(getContainerPath(containersDir, userId));
    }
}
