/*
 * Serializes objects to XML with java.beans.XMLEncoder and reads them back with
 * java.beans.XMLDecoder. The byte methods optionally wrap the stream in Deflater or Inflater
 * compression, chosen at construction, so decodeByte must run on an instance with the same setting
 * as the one that produced the bytes. The String methods never compress and use UTF-8 in both
 * directions.
 */
package com.welvolin.continuity.core.util.encoding;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * This is a simple class using java.beans.XMLEncoder and
 * java.beans.XMLDecoder to convert objects to and from XML data.
 */
public class XMLEncoder<T> implements Encoder<T>
{
	private boolean	useCompression	= false;

	public XMLEncoder()
	{}

	public XMLEncoder(final boolean useCompression)
	{
		this.useCompression = useCompression;
	}

	public byte[] encodeByte(final T object) throws ServiceException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		java.beans.XMLEncoder encoder = null;
		try
		{
			DeflaterOutputStream defOut = null;
			if(useCompression) defOut = new DeflaterOutputStream(bytes);
			encoder = new java.beans.XMLEncoder(useCompression ? defOut : bytes);

			encoder.writeObject(object);
		}
		finally
		{
			try
			{
				if(encoder != null) encoder.close();
			}
			catch(Exception ex)
			{}
		}

		// The bytes are read only after the finally block has closed the encoder, because closing
		// writes the XML end tags and, with compression, also closes the deflater stream, which
		// writes its final block.
		return bytes.toByteArray();
	}

	public T decodeByte(final byte[] bytes) throws ServiceException
	{
		XMLDecoder decoder = null;
		try
		{
			InputStream is = new ByteArrayInputStream(bytes);
			// Inflation wraps the raw bytes beneath the buffer, mirroring the order encodeByte
			// used when writing.
			if(useCompression) is = new InflaterInputStream(is);

			decoder = new XMLDecoder(new BufferedInputStream(is));
			// Returns the first object in the stream, cast unchecked to T.
			return (T)decoder.readObject();
		}
		finally
		{
			try
			{
				if(decoder != null) decoder.close();
			}
			catch(Exception ex)
			{}
		}
	}

	public String encodeString(final T object) throws ServiceException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		java.beans.XMLEncoder encoder = null;
		try
		{
			encoder = new java.beans.XMLEncoder(bytes);
			encoder.writeObject(object);
		}
		finally
		{
			try
			{
				if(encoder != null) encoder.close();
			}
			catch(Exception ex)
			{}
		}

		try
		{
			// java.beans.XMLEncoder writes UTF-8 by default, so reading the bytes as UTF-8 gives
			// text that decodeString can turn back into the same bytes.
			return bytes.toString("UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			throw new ServiceException("Unsupported UTF-8 encoding.", e);
		}
	}

	public T decodeString(final String text) throws ServiceException
	{
		// The assert fires only when assertions are enabled; otherwise a null text fails at
		// getBytes with a NullPointerException.
		assert text != null;
		XMLDecoder decoder = null;
		try
		{
			final byte[] bytes = text.getBytes("UTF-8");
			decoder = new XMLDecoder(new BufferedInputStream(new ByteArrayInputStream(bytes)));
			return (T)decoder.readObject();
		}
		catch(UnsupportedEncodingException e)
		{
			throw new ServiceException("Unsupported UTF-8 encoding.", e);
		}
		finally
		{
			try
			{
				if(decoder != null) decoder.close();
			}
			catch(Exception ex)
			{}
		}
	}
}
