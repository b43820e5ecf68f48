package com.welvolin.continuity.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.FileTime;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class FileUtil
{
    /**
     * Sets the creation date of a file, where the file system keeps one. Does nothing for a null date.
     */
    public static void setFileCreationDate(File file, Date date) throws IOException
    {
        if(date != null)
        {
            Files.getFileAttributeView(file.toPath(), BasicFileAttributeView.class)
                .setTimes(null, null, FileTime.fromMillis(date.getTime()));
        }
    }

    /**
     * Sets the last modified date of a file. Does nothing for a null date.
     */
    public static void setFileModifiedDate(File file, Date date) throws IOException
    {
        if(date != null)
        {
            Files.setLastModifiedTime(file.toPath(), FileTime.fromMillis(date.getTime()));
        }
    }

    /**
     * @param path a '/' separated path, the root being ""
     * @return the number of folders in the path, 0 for the root
     */
    public static int calculateDirectoryLevel(String path)
    {
        return StringUtils.split(path, '/').length;
    }
}
