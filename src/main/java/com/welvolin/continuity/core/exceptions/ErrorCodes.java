package com.welvolin.continuity.core.exceptions;

/**
 * All useful error codes that the backup server should publish easily to the clients
 */
public class ErrorCodes
{
	/**
	 * CLEAR_INACTIVE_ACCOUNTS_CANNOT_BE_CLEARED
	 */
	public static final int CLEAR_INACTIVE_ACCOUNTS_CANNOT_BE_CLEARED = 1000001;

	/**
	 * CLEAR_USER_ACCOUNT_IS_BEING_CLEARED
	 */
	public static final int CLEAR_USER_ACCOUNT_IS_BEING_CLEARED = 1000002;
	
	/**
	 * CLEAR_ACCOUNT_IS_ALREADY_CLEARED
	 */
	public static final int CLEAR_ACCOUNT_IS_ALREADY_CLEARED = 1000003;
	
	/**
	 * CLEAR_CANNOT_CLEAR_ACCOUNT
	 */
	public static final int CLEAR_CANNOT_CLEAR_ACCOUNT = 1000004;
}
