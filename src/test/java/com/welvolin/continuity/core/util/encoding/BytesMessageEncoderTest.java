/*
 * Tests how BytesMessageEncoder reads a JMS BytesMessage into bytes or a String, using a dynamic
 * proxy as the message so that no JMS provider is needed. It also checks that the encoder's
 * failures surface as ServiceException.
 */
package com.welvolin.continuity.core.util.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

import org.junit.Test;

public class BytesMessageEncoderTest
{
	/** A message whose readBytes(byte[]) reads the given data, or fails when data is null. */
	private static BytesMessage message(final byte[] data)
	{
		final ByteArrayInputStream in = data == null ? null : new ByteArrayInputStream(data);
		return (BytesMessage)Proxy.newProxyInstance(BytesMessage.class.getClassLoader(), new Class<?>[] {BytesMessage.class},
			new InvocationHandler()
			{
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
				{
					// Any call other than one-argument readBytes throws, which shows the encoder
					// reads the body with that call alone.
					if(!method.getName().equals("readBytes") || args.length != 1) throw new UnsupportedOperationException(method.getName());
					if(in == null) throw new JMSException("broken");
					// ByteArrayInputStream.read returns -1 at the end, which is how readBytes
					// reports that no bytes remain.
					return in.read((byte[])args[0]);
				}
			});
	}

	@Test
	public void readsTheWholeMessage()
	{
		// The cycling a..z pattern makes any dropped, repeated or reordered chunk show up in the
		// comparison.
		byte[] data = new byte[2500];
		for(int i = 0; i < data.length; i++)
			data[i] = (byte)('a' + i % 26);
		BytesMessageEncoder encoder = new BytesMessageEncoder();
		assertArrayEquals(data, encoder.encodeByte(message(data)));
		assertEquals("abc", encoder.encodeString(message("abc".getBytes())));
	}

	@Test
	public void failuresBecomeServiceExceptions()
	{
		BytesMessageEncoder encoder = new BytesMessageEncoder();
		try
		{
			encoder.encodeByte(message(null));
			fail();
		}
		catch(ServiceException e)
		{
			// The JMSException thrown by the message is kept as the cause.
			assertTrue(e.getCause() instanceof JMSException);
		}
		try
		{
			// decodeString fails with a ServiceException rather than returning a message.
			encoder.decodeString("abc");
			fail();
		}
		catch(ServiceException expected)
		{}
	}
}
