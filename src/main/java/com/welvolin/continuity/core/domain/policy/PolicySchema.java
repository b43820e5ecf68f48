/*
 * Domain object holding a policy schema's version, namespace and XML text. The id and version
 * constructor leaves the XML null until setXml. The byte helpers convert text through GZipper
 * compression and decompression and pass on its StandardException.
 */
package com.welvolin.continuity.core.domain.policy;

import com.welvolin.continuity.core.domain.DomainObject;
import com.welvolin.continuity.core.exceptions.StandardException;
import com.welvolin.continuity.core.util.GZipper;

public class PolicySchema extends DomainObject
{
	private String version;
	private String xml;
	private String namespace;
    
	public PolicySchema()
	{
		super();
	}
	
	public PolicySchema(int id, String version, String namespace)
	{
		super(id);
		
		this.version 	= version;
		this.namespace 	= namespace;
	}
	
	public String getNamespace()
	{
		return namespace;
	}
	
	public boolean validate(String xml)
	{
		return false;
	}
	
	public String getXml()
	{
		return xml;
	}

	public String getVersion()
	{
		return this.version;
	}
	
	public void setVersion(String version)
	{
		this.version = version;
	}
	
	public void setXml(String xml)
	{
		this.xml = xml;
	}
	
	public void setNamespace(String namespace)
	{
		this.namespace = namespace;
	}
	
	/**
	 * Compresses the argument, not the stored xml field.
	 */
	public byte[] toBytes(String xml) throws StandardException
	{
		return GZipper.compress(xml);
	}
	
	/**
	 * An overload taking bytes, separate from Object.toString(); it reverses toBytes.
	 */
	public String toString(byte[] bytes) throws StandardException
	{
		return GZipper.decompress(bytes);
	}
}
