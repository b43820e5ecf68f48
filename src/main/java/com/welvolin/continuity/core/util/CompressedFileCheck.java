package com.welvolin.continuity.core.util;

import java.io.File;
import java.util.Locale;

/**
 * Class which performs checks for the "compressed" file types
 */
public class CompressedFileCheck
{
    /**
     * The list of file extensions that are known to be compressed files
     */
    private static String[] extensions = {"mp1", "mp2", "mp3", "mp4", "wmv",
            "asf", "asx", "mpg", "mpe", "mov", "gif", "jpg", "jpeg", "jpe", "tiff", "tif", "png", "rar",
            "tar.gz", "zip", "rpm", "rar", "gz", "cab", "bz2", "arj", "7z", "iso", "md", "exe", "jar", "ace"};

    /**
     * Does the file have an extension that is considered to be compressed?
     * @param file the file to check
     * @return true if the file is known to be compressed, false if not
     */
    public static boolean isCompressedFile(File file)
    {
        // sanity check
        if(file == null)
        {
            // Null fails fast here instead of reaching file.isFile().
            throw new NullPointerException(); 
        }

        // Directories and paths that do not exist return false. The String overload checks only
        // the name.
        if(file.isFile())
        {
            for(String ext : extensions)
            {
                // Lower-casing with Locale.ENGLISH keeps letters such as 'I' independent of the
                // default locale, so "PHOTO.JPG" matches "jpg". The leading dot means "tar.gz"
                // files also match "gz".
                if(file.getName().toLowerCase(Locale.ENGLISH).endsWith("." + ext))
                {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * Does the file have an extension that is considered to be compressed?
     * @param filename the filename to check
     * @return true if the file is known to be compressed, false if not
     */
    public static boolean isCompressedFile(String filename)
    {
        // sanity check
        if(filename == null)
        {
            throw new NullPointerException();
        }

        for(String ext : extensions)
        {
            if(filename.toLowerCase(Locale.ENGLISH).endsWith("." + ext))
            {
                return true;
            }
        }

        return false;
    }
}
