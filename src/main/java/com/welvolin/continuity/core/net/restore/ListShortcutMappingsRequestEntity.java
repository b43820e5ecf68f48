/*
 * Writes the XML body of a request for shortcut mappings at one or more checkpoints, encoded as
 * ISO-8859-1. The constructor requires a non-empty ID list. writeRequest then emits one checkpoint
 * element per ID, in list order, nested inside list/shortcut-mappings.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.springframework.util.Assert;

public class ListShortcutMappingsRequestEntity extends BrsRequestEntity
{
    private List<Long> checkpointIds;
    
    public ListShortcutMappingsRequestEntity(List<Long> checkpointIds)
    {
        // Assert.notEmpty throws IllegalArgumentException for a null or empty list, so
        // writeRequest always writes at least one checkpoint.
        Assert.notEmpty(checkpointIds, "The checkpoint must be specified.");
        this.checkpointIds = checkpointIds;
    }

    @Override
    public void writeRequest(OutputStream stream) throws IOException
    {
        try {
            XMLOutputFactory xof = XMLOutputFactory.newInstance();
            // The same charset name is given to the writer and to the XML declaration, so the
            // declared encoding matches the bytes written.
            XMLStreamWriter writer = xof.createXMLStreamWriter(stream, "ISO-8859-1");
            
            writer.writeStartDocument("ISO-8859-1", "1.0");
            
            writer.writeStartElement("list");
                writer.writeStartElement("shortcut-mappings");
                
                // For IDs [7, 12] this writes <checkpoint ID="7"/><checkpoint ID="12"/>; a null
                // element fails on unboxing with a NullPointerException that the catch below does
                // not wrap.
                for (Long checkpointId : checkpointIds) {
                    writer.writeStartElement("checkpoint");
                    writer.writeAttribute("ID", Long.toString(checkpointId));
                    writer.writeEndElement();
                }
            
                writer.writeEndElement(); // shortcut-mappings
            writer.writeEndElement(); // list
            
            writer.writeEndDocument();
            // Flushes buffered XML into the stream but leaves the stream open for the caller to
            // manage.
            writer.flush();
        } catch (XMLStreamException x) {
            throw new IOException(x.getMessage(), x);
        }
    }
    // writeRequest(OutputStream)
}
