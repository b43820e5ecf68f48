package com.welvolin.continuity.core.exceptions.stdexceptions;

/**
 * Exception thrown when there are no groups configured for a cluster
 * 
 *
 */
public class NoGroupsConfiguredException extends RuntimeException
{
	
}
