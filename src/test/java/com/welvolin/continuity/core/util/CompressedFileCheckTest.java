/*
 * Checks that compressed-file detection works from the file name's extension without regard to
 * case, and that the File overload also needs the path to exist as a regular file.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompressedFileCheckTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void checksNamesByExtension()
    {
        // A name with two extensions such as backup.tar.gz counts, and ARCHIVE.ZIP below shows
        // that upper-case extensions match as well.
        assertTrue(CompressedFileCheck.isCompressedFile("backup.tar.gz"));
        assertTrue(CompressedFileCheck.isCompressedFile("photo.jpeg"));
        assertFalse(CompressedFileCheck.isCompressedFile("notes.txt"));
        assertTrue(CompressedFileCheck.isCompressedFile("ARCHIVE.ZIP"));
    }

    @Test
    public void onlyExistingFilesCount() throws Exception
    {
        assertTrue(CompressedFileCheck.isCompressedFile(tmp.newFile("a.zip")));
        // A folder named like an archive and a path that does not exist both give false, so a
        // matching name alone is not enough for the File overload.
        assertFalse(CompressedFileCheck.isCompressedFile(tmp.newFolder("b.zip")));
        assertFalse(CompressedFileCheck.isCompressedFile(new File(tmp.getRoot(), "missing.zip")));
    }
}
