/*
 * Converts longs, ints and byte arrays to uppercase hex text and parses such text back into bytes.
 */
package com.welvolin.continuity.core.util;

public class Hex
{
	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String toHex( long number )
	{
		StringBuffer hex = new StringBuffer( 16 );
		// Always sixteen digits, zero-padded: nibbles are taken lowest first, then reversed, so
		// 255 gives 00000000000000FF.
		final int N = 16;
		for( int i = 0; i < N; i++ )
		{
			byte x = ( byte )( number & 0xF );
			number >>= 4;
			hex.append( HEX[ x ] );
		}
		return( hex.reverse().toString() );
	}

	public static String toHex( int number )
	{
		StringBuffer hex = new StringBuffer( 8 );
		final int N = 8;
		for( int i = 0; i < N; i++ )
		{
			byte x = ( byte )( number & 0xF );
			number >>= 4;
			hex.append( HEX[ x ] );
		}
		return( hex.reverse().toString() );
	}

	public static String toHex( byte[] hash )
	{
		StringBuffer string = new StringBuffer();
		try
		{
			if( hash == null )
			{
				return "";
			}

			for( byte x : hash )
			{
				// Masking after the shift drops sign extension, so the byte 0xF0 prints as F0.
				string.append( HEX[ ( x >> 4 ) & 0x0F ] );
				string.append( HEX[ x & 0x0F ] );
			}

			return string.toString();
		}
		catch( Exception x )
		{
			return "";
		}
	}

	public static String toHex( byte[] hash, int offset, int length )
	{
		StringBuffer string = new StringBuffer();
		try
		{
			if( hash == null )
			{
				return "";
			}

			for( int i = 0; i < length; i++ )
			{
				byte x = hash[ offset + i ];
				string.append( HEX[ ( x >> 4 ) & 0x0F ] );
				string.append( HEX[ x & 0x0F ] );
			}

			return string.toString();
		}
		catch( Exception x )
		{
			// Any exception, such as offset plus length past the array end, yields an empty
			// string.
			return "";
		}
	}

	public static byte[] fromHex( String string )
	{
		byte[] array = null;
		int index = 0;

		if( string != null )
		{
			int length = string.length();

			// Odd length starts index at 1, so the first digit fills the low nibble of byte 0:
			// "ABC" gives 0x0A, 0xBC.
			if( length % 2 == 0 )
			{
				index = 0;
				array = new byte[ length / 2 ];
			}
			else
			{
				index = 1;
				array = new byte[ length / 2 + 1 ];
			}

			for( int i = 0; i < array.length; ++i )
			{
				array[ i ] = 0;
			}

			for( int i = 0; i < length; ++i )
			{
				char ch = string.charAt( i );

				int j;
				for( j = 0; j < HEX.length; ++j )
				{
					if( ch == HEX[ j ] )
					{
						// index/2 picks the byte; each digit shifts it left a nibble, the mask
						// clears the low nibble, then the digit is ORed in.
						array[ index / 2 ] <<= 4;
						array[ index / 2 ] &= 0xF0;
						array[ index / 2 ] |= j;

						++index;

						break;
					}
				}

				// Only uppercase 0-9 and A-F match, so lowercase or any other character returns
				// null.
				if( j >= HEX.length )
				{
					return null;
				}
			}
		}

		return array;
	}
}
