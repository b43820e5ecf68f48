/*
 * Two constants for directory and file, which can be looked up by numeric id or derived from a
 * java.io.File.
 */
package com.welvolin.continuity.core.util.file;

import java.io.File;

public enum FileType
{
	DIRECTORY(0), FILE(1);
	
	private int id;
	
	private FileType(int id)
	{
		this.id = id;
	}
	public int getId()
	{
		return this.id;
	}
  
	public static FileType getFileType(int id)
	{
		for (FileType f : FileType.values())
		{
			if (f.getId() == id)
			{
				return f;
			}
		}
		
		return null;
	}
	
	public static FileType getFileType(File f)
	{
		// Anything that is not a normal file, including a path that does not exist, maps to
		// DIRECTORY.
		return f.isFile()?FILE:DIRECTORY;
	}
}
