/*
 * Key for a policy schema by id, version and namespace. The two-argument form sets the id to -1
 * when only version and namespace are known.
 */
package com.welvolin.continuity.core.domain.policy;

import java.io.Serializable;

public class PolicySchemaKey implements Serializable
{
	private int id;
	private String version;
	private String namespace;
	
	public PolicySchemaKey(int id, String version, String namespace)
	{
		this.id = id;
		this.version = version;
		this.namespace = namespace;
	}
	
	public PolicySchemaKey(String version, String namespace)
	{
		this(-1, version, namespace);
	}
	
	public int getId()
	{
		return id;
	}
	
	public String getVersion()
	{
		return version;
	}
	
	public String getNamespace()
	{
		return namespace;
	}
}
