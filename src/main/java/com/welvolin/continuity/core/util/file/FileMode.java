/*
 * Two file modes, each with a numeric id and an XML string, plus lookups that map either form back
 * to its constant.
 */
package com.welvolin.continuity.core.util.file;

public enum FileMode
{
	EXCLUDE(0, "exclude"), INCLUDE(1, "include");
	
	private int id;
	private String xmlValue;
	
	private FileMode(int id, String xmlValue)
	{
		this.id = id;
		this.xmlValue = xmlValue;
	}
	public int getId()
	{
		return this.id;
	}
	
	/**
	 * Returns null for an unknown id, such as 2.
	 */
	public static FileMode getFileMode(int id)
	{
		for (FileMode fm : FileMode.values())
		{
			if (fm.getId() == id)
			{
				return fm;
			}
		}
		
		return null;
	}
	
	/**
	 * Matching is exact and case-sensitive: "include" finds INCLUDE, while "Include" or a null
	 * value gives null.
	 */
	public static FileMode getFileMode(String xmlValue)
	{
		for (FileMode fm : FileMode.values())
		{
			if (fm.xmlValue.equals(xmlValue))
			{
				return fm;
			}
		}
		
		return null;
	}
	
	public String getXmlValue()
	{
		return xmlValue;
	}
}
