/*
 * Turns a JMS BytesMessage into a byte array by draining its body, and into a String by decoding
 * those bytes. Decoding from a String is not supported and always throws.
 */
package com.welvolin.continuity.core.util.encoding;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;

import java.io.ByteArrayOutputStream;

import javax.jms.BytesMessage;

public class BytesMessageEncoder implements Encoder<BytesMessage>
{
	public byte[] encodeByte(final BytesMessage object) throws ServiceException
	{
		ByteArrayOutputStream os = null;

		try
		{
			os = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int len;
			// readBytes returns -1 once the body is exhausted, and each pass copies up to 1024
			// bytes; a 2500-byte body takes reads of 1024, 1024 and 452 before the -1 ends the
			// loop.
			for(len = object.readBytes(buffer); len > -1; len = object.readBytes(buffer))
				os.write(buffer, 0, len);

			return os.toByteArray();
		}
		catch(Exception e)
		{
			// Any JMS or I/O failure is rethrown wrapped in a ServiceException.
			throw new ServiceException(e);
		}
		finally
		{
			if(os != null)
				try
				{
					os.close();
				}
				catch(Exception ex)
				{}
		}
	}

	public String encodeString(final BytesMessage object) throws ServiceException
	{
		byte[] value = encodeByte(object);
		// new String decodes with the platform default charset.
		if(value != null)
			return new String(value);
		return null;
	}

	public BytesMessage decodeString(final String text) throws ServiceException
	{
		throw new ServiceException("Unable to convert java.util.String into a BytesMessage. The JMS Session takes care of creating message types.");
	}

}
