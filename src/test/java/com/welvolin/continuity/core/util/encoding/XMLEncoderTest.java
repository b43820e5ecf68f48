/*
 * Round-trips a list of strings through XMLEncoder, both plain and deflated, as bytes and as a
 * String.
 */
package com.welvolin.continuity.core.util.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class XMLEncoderTest
{
	/**
	 * A non-ASCII letter and the XML specials '<', '>' and '&' test both the character encoding
	 * and the escaping.
	 */
	private final List<String> value = new ArrayList<String>(Arrays.asList("h\u00e9llo", "<tag>&"));

	@Test
	public void encodesAndDecodesBytes()
	{
		XMLEncoder<List<String>> encoder = new XMLEncoder<List<String>>();
		byte[] xml = encoder.encodeByte(value);
		assertTrue(new String(xml).startsWith("<?xml"));
		assertEquals(value, encoder.decodeByte(xml));
	}

	@Test
	public void deflatedBytesAndStrings()
	{
		XMLEncoder<List<String>> deflating = new XMLEncoder<List<String>>(true);
		byte[] packed = deflating.encodeByte(value);
		// Deflated bytes no longer begin with the XML declaration.
		assertFalse(new String(packed).startsWith("<?xml"));
		assertEquals(value, deflating.decodeByte(packed));

		String text = deflating.encodeString(value);
		// The String form stays readable text even with deflation on.
		assertTrue(text, text.contains("h\u00e9llo"));
		assertEquals(value, deflating.decodeString(text));
	}
}
