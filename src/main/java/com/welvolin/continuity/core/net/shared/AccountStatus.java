package com.welvolin.continuity.core.net.shared;

/**
 * Keeps the information about the status of an account
 */
public class AccountStatus {
	/**
	 * All figures start at 0, and the account starts active.
	 */
	public long		accountSize			= 0;
	public long		accountUsed			= 0;
	public boolean	accountActive		= true;
	public long		serverFreeSpace		= 0;
	/**
	 * Stays null until a checkpoint is assigned.
	 */
	public CheckPoint	fpCheckPoint		= null;
}
