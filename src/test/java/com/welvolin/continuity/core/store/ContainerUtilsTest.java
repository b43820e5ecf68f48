/*
 * The middle folder is the user id divided by 1000, so 999 gives 0 and 1000 gives 1, and an
 * optional last part follows FP.
 */
package com.welvolin.continuity.core.store;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class ContainerUtilsTest
{
    @Test
    public void usersAreSpreadOverFoldersOfAThousand()
    {
        String s = File.separator;
        assertEquals("store" + s + "0" + s + "999" + s + "FP" + s, ContainerUtils.getContainerPath("store", 999));
        assertEquals("store" + s + "1" + s + "1000" + s + "FP" + s + "files", ContainerUtils.getContainerPath("store", 1000, "files"));
    }
}
