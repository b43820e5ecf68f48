/*
 * Serializes a request for the stored versions of one file. writeRequest emits an ISO-8859-1 XML
 * document: a root list element wraps a file-versions element, which holds a single file element.
 * That file element takes its folder and filename attributes from the FileHeader given at
 * construction.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;
import com.welvolin.continuity.core.net.shared.FileHeader;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class ListFileVersionsRequestEntity extends BrsRequestEntity {

	private FileHeader fileHeader;
	
	public ListFileVersionsRequestEntity(FileHeader fileHeader) {
		this.fileHeader=fileHeader;
	}
	
	/* (non-Javadoc)
	 * @see com.welvolin.continuity.core.net.client.impl.BrsRequestEntity#writeRequest(java.io.OutputStream)
	 */
	@Override
	public void writeRequest(OutputStream stream) throws IOException {
	  try {
	    XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(stream,"ISO-8859-1");
	    writer.writeStartDocument("ISO-8859-1", "1.0");
	    
	    writer.writeStartElement("list");
	    
	    writer.writeStartElement("file-versions");
	    
	    writer.writeStartElement("file");
	    writer.writeAttribute("folder",fileHeader.getDirectory());
	    writer.writeAttribute("filename",fileHeader.getFilename());
	    // The three end calls close file, file-versions and list in the reverse order of opening,
	    // and flush pushes the buffered XML into the stream before the method returns.
	    writer.writeEndElement();
	    
	    writer.writeEndElement();
	    
	    writer.writeEndElement();
	    
	    writer.flush();
	  } catch (Exception x) {
	    // Any failure while writing reaches the caller as an IOException that carries only the
	    // original message text.
	    throw new IOException(x.getMessage());
	  }   
	}

}
