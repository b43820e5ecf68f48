/*
 * Unchecked exception from a bulk user operation that carries the per-user failures as a list of
 * UserErrorInfo entries.
 */
package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.user.UserErrorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Thrown when performing a bulk operation
 * 
 *
 */
public class BulkUserManagementOperationException extends RuntimeException
{
	/**
	 * The initial empty list is replaced by whatever either constructor receives, null included.
	 */
	private List<UserErrorInfo> failedUsers = new ArrayList<UserErrorInfo>();

	public BulkUserManagementOperationException(List<UserErrorInfo> failedUsers, String msg, Throwable cause)
	{
		super(msg, cause);
		this.failedUsers = failedUsers;
	}
	
	
	public BulkUserManagementOperationException(List<UserErrorInfo> failedUsers)
	{
		this.failedUsers = failedUsers;
	}
	
	public List<UserErrorInfo> getFailedUsers()
	{
		// Returns the same list object that was passed in, so changes to it alter this exception's
		// contents.
		return failedUsers;
	}
	
	
	
	
}
