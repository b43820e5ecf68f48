/*
 * Checks conversion between bytes or numbers and upper-case hex strings, including padding and
 * input that cannot be parsed.
 */
package com.welvolin.continuity.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HexTest
{
	@Test
	public void convertsBytesAndNumbersToHexAndBack()
	{
		byte[] bytes = { 0x00, 0x7F, ( byte )0x80, ( byte )0xFF };
		// Each byte gives two upper-case digits, and 0x80 and 0xFF print as unsigned values.
		assertEquals( "007F80FF", Hex.toHex( bytes ) );
		assertArrayEquals( bytes, Hex.fromHex( "007F80FF" ) );
		// A null array gives an empty string.
		assertEquals( "", Hex.toHex( ( byte[] )null ) );

		// An int is padded to 8 digits and a long to 16, so -1L prints as sixteen Fs.
		assertEquals( "0000ABCD", Hex.toHex( 0xABCD ) );
		assertEquals( "00000001FFFFFFFF", Hex.toHex( 0x1FFFFFFFFL ) );
		assertEquals( "FFFFFFFFFFFFFFFF", Hex.toHex( -1L ) );
	}

	@Test
	public void fromHexPadsOddLengthsAndRejectsNonHexDigits()
	{
		// An odd-length string is read as if it had a leading zero: "ABC" becomes "0ABC", giving
		// 0x0A and 0xBC.
		assertArrayEquals( new byte[] { 0x0A, ( byte )0xBC }, Hex.fromHex( "ABC" ) );
		// A non-hex digit and a null input both give null rather than an exception.
		assertNull( Hex.fromHex( "0G" ) );
		assertNull( Hex.fromHex( null ) );
	}
}
