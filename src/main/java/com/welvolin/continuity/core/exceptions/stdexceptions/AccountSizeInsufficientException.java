package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Functional exception that tells that no further backups are allowed since the size of the account 
 * would be exceeded
 *
 *
 */
public class AccountSizeInsufficientException extends StandardException
{
	/**
	 * Protected with no accessors here, so only subclasses and same-package code read them; both
	 * constructors set all four.
	 */
	protected long accountSize = 0;
	protected long accountSizeAvailable = 0;
	protected long estimatedSizeNeeded = 0;
	protected long pendingTransferSizeNeeded = 0;
	
	/**
	 * Carries the four size figures without a message.
	 */
	public AccountSizeInsufficientException(long accountSize, long accountSizeAvailable, long estimatedSizeNeeded, long pendingTransferSizeNeeded)
	{
		super();
		this.accountSize = accountSize;
		this.accountSizeAvailable = accountSizeAvailable;
		this.estimatedSizeNeeded = estimatedSizeNeeded;
		this.pendingTransferSizeNeeded = pendingTransferSizeNeeded;
	}
	
	/**
	 * Constructor with a String explaining reason of exception
	 */
	public AccountSizeInsufficientException(String message, long accountSize, long accountSizeAvailable, long estimatedSizeNeeded, long pendingTransferSizeNeeded)
	{
		super(message);
		this.accountSize = accountSize;
		this.accountSizeAvailable = accountSizeAvailable;
		this.estimatedSizeNeeded = estimatedSizeNeeded;
		this.pendingTransferSizeNeeded = pendingTransferSizeNeeded;
	}
}
