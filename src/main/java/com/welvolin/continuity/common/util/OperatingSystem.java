package com.welvolin.continuity.common.util;

import java.io.File;

import org.apache.commons.lang.SystemUtils;

/**
 * The operating system the application runs on. Windows, Mac and Unix are exclusive: Mac OS X is not counted
 * as Unix.
 */
public class OperatingSystem
{
    public static boolean isWindows()
    {
        return SystemUtils.IS_OS_WINDOWS;
    }

    public static boolean isMac()
    {
        return SystemUtils.IS_OS_MAC;
    }

    public static boolean isUnix()
    {
        return SystemUtils.IS_OS_UNIX && !SystemUtils.IS_OS_MAC;
    }

    public static String fileSeparator()
    {
        return File.separator;
    }

    /**
     * @return the name of the operating system, as given by the <code>os.name</code> system property
     */
    public static String name()
    {
        return System.getProperty("os.name");
    }
}
