/*
 * Maps an original directory and file name to a location under one fixed destination directory.
 * With buildDirStructure set, the original directory path is mirrored beneath it; otherwise
 * everything lands flat in it. Asking for a directory is the same lookup with a null file name. On
 * Windows the first colon is removed from the original directory, so a drive letter becomes an
 * ordinary path segment.
 */
package com.welvolin.continuity.core.util;

import com.welvolin.continuity.common.util.OperatingSystem;

import java.io.File;

public class SpecifiedFileDestination extends FileDestination
{
    protected File specifiedDestinationDir;
    protected boolean buildDirStructure;


    public SpecifiedFileDestination(File specifiedDestinationDir, boolean overWrite, boolean buildDirStructure)
    {
        super(overWrite);

        if(specifiedDestinationDir == null)
        {
            throw new IllegalArgumentException("File [specifiedDestinationDir] argument cannot be null");
        }

        this.specifiedDestinationDir = specifiedDestinationDir;
        this.buildDirStructure = buildDirStructure;
    }

    protected File getDestinationFileImpl(String originalDirectory, String originalFileName)
    {
        File destinationFile = null;

        if(buildDirStructure)
        {
            // Example on Windows: destination D:\restore with original directory C:\docs gives
            // D:\restore\C\docs, and file a.txt then gives D:\restore\C\docs\a.txt.
            String dirPath = specifiedDestinationDir.getPath() + File.separator + validatePath(originalDirectory);
            destinationFile = new File(dirPath);

            // Only if a filename is desired
            if(originalFileName != null)
            {
                destinationFile = new File(destinationFile, originalFileName);
            }

        }
        else
        {
            // The original directory is ignored here, so files with the same name from different
            // directories map to the same destination path.
            destinationFile = specifiedDestinationDir;

            // Only if a filename is desired
            if(originalFileName != null)
            {
                destinationFile = new File(destinationFile, originalFileName);
            }
        }

        return destinationFile;
    }

    protected File getDestinationDirImpl(String originalDirectory)
    {
        // A null file name makes getDestinationFileImpl return the directory alone.
        return getDestinationFileImpl(originalDirectory, null);
    }



    private String validatePath(String originalDirectory)
    {
        String dirPath = null;

        if(OperatingSystem.isWindows())
        {
            // replaceFirst takes a regex, but ":" has no special meaning in it, so only the first
            // literal colon is removed: "C:\docs" becomes "C\docs".
            dirPath = originalDirectory.replaceFirst(":", "");
        }
        else
        {
            dirPath = originalDirectory;
        }

        return dirPath;
    }


    @Override
    public String toString() {
        return super.toString() + ", " +
                "specifiedDestinationDir='" + specifiedDestinationDir + "', " +
                "buildDirStructure='" + buildDirStructure + "'";
    }
}
