/*
 * Serializes a start-session request as a Fast Infoset (binary XML) document through StAX.
 * writeRequest runs header, body and footer in that order, so the root start-session element
 * opened in the header is closed in the footer after the optional checkpoint and shortcut-mappings
 * children. Either child is left out when its field is null, so the no-argument constructor yields
 * an empty start-session element.
 */
package com.welvolin.continuity.core.net.client.impl;

import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class StartSessionRequestEntity extends BrsRequestEntity {

    private CheckPoint checkpoint;
    private ShortcutMappings shortcutMappings;

    public StartSessionRequestEntity() {
        super();
    }

    public StartSessionRequestEntity(CheckPoint checkpoint, ShortcutMappings shortcutMappings) {
        super();
        this.checkpoint = checkpoint;
        this.shortcutMappings = shortcutMappings;
    }

    @Override
    public void writeRequest(OutputStream stream) throws IOException {
        try {
            // A new serializer wraps the caller's stream on each call; writeFooter flushes it but
            // the stream itself is not closed here.
            XMLStreamWriter writer = new StAXDocumentSerializer(stream);

            writeHeader(writer);
            writeBody(writer);
            writeFooter(writer);
        } catch(Exception x) {
            throw new IOException(x.getMessage(), x);
        }
    }

    private void writeHeader(XMLStreamWriter writer) throws XMLStreamException {
        writer.writeStartDocument("ISO-8859-1", "1.0");
        writer.writeStartElement("start-session");
    }

    private void writeBody(XMLStreamWriter writer) throws XMLStreamException {
        writeCheckpoint(writer);
        writeShortcutMappings(writer);
    }

    private void writeCheckpoint(XMLStreamWriter writer) throws XMLStreamException {
        if(checkpoint != null) {
            writer.writeStartElement("checkpoint");
            writer.writeAttribute("ID", Long.toString(checkpoint.getID()));
            // DF is not declared in this class, so the timestamp text depends on the inherited
            // formatter.
            writer.writeAttribute("timestamp", DF.format(checkpoint.getTimeStamp()));
            writer.writeAttribute("keyID", checkpoint.getEncryptionKeyID());
            writer.writeEndElement();
        }
    }

    private void writeShortcutMappings(XMLStreamWriter writer) throws XMLStreamException {
        if(shortcutMappings != null) {
            writer.writeStartElement("shortcut-mappings");
            // Writes one folder element per entry, in the order getFolders returns them, each with
            // shortcut and path attributes.
            for (ShortcutFolder folder : shortcutMappings.getFolders()) {
                writer.writeStartElement("folder");
                writer.writeAttribute("shortcut", folder.getShortcut());
                writer.writeAttribute("path", folder.getPath());
                writer.writeEndElement();
            }
            writer.writeEndElement();
        }
    }

    private void writeFooter(XMLStreamWriter writer) throws XMLStreamException {
        // Closes the start-session element opened in writeHeader; writeEndDocument then closes
        // anything still open.
        writer.writeEndElement();
        writer.writeEndDocument();
        writer.flush();
    }
}
