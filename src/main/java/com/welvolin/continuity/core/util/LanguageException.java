package com.welvolin.continuity.core.util;

public class LanguageException extends Exception
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 3833468400847829047L;

	/**
	 * Constructor LanguageException
	 * 
	 * @param message
	 */
	public LanguageException( String message )
	{
		super( message );
	}

	/**
	 * Constructor LanguageException
	 * 
	 * @param detailedException
	 */
	public LanguageException( Throwable detailedException )
	{
		super( detailedException );
	}

	/**
	 * Constructor LanguageException
	 * 
	 * @param message
	 * 
	 * @param detailedException
	 */
	public LanguageException( String message, Throwable detailedException )
	{
		super( message, detailedException );
	}

	/**
	 * Appends the cause on a second line, printed as "null" when there is none.
	 */
	public String toString()
	{
		return( super.toString() + "\n" + getCause() );
	}
}
