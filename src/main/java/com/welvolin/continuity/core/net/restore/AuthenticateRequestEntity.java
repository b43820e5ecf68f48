/*
 * Serialises an authentication request as a small XML document carrying the key ID, written
 * straight onto the request body stream.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class AuthenticateRequestEntity extends BrsRequestEntity
{

	protected String keyID;
	
	/**
	 * Constructor.
	 * @param keyID The key ID.
	 */
	public AuthenticateRequestEntity(String keyID)
	{
		// A null key ID becomes an empty string, so the keyID attribute is always written;
		// surrounding whitespace is dropped.
		this.keyID = keyID == null ? "" : keyID.trim();
	}

	@Override
	public void writeRequest(OutputStream stream) throws IOException
	{
		try
		{
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			XMLStreamWriter xml = factory.createXMLStreamWriter(stream, "ISO-8859-1");
			xml.writeStartDocument("ISO-8859-1", "1.0");
				xml.writeStartElement("authenticate");
					xml.writeStartElement("user");
						xml.writeAttribute("keyID", keyID);
					xml.writeEndElement();
				xml.writeEndElement();
			xml.writeEndDocument();
			xml.flush();
		}
		catch (Exception x)
		{
			// StAX failures surface as IOException with the message only, matching the method
			// signature.
			throw new IOException(x.getMessage());
		}
	}

}
