/*
 * Writes a request that lists the files of one checkpoint. It names the checkpoint's ID and adds
 * one folder element for each directory header, or a single folder with an empty path when no
 * headers are given.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.DirHeader;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class ListCheckpointFilesRequestEntity extends BrsRequestEntity {

    protected CheckPoint checkpoint;
    protected List<DirHeader> dirHeaders;

    /**
     * Neither argument is checked here, but writeRequest dereferences both, so both must be
     * non-null before it is called.
     */
    public ListCheckpointFilesRequestEntity(CheckPoint checkpoint, List<DirHeader> dirHeaders) {
        this.checkpoint = checkpoint;
        this.dirHeaders = dirHeaders;
    }

    public void writeRequest(OutputStream stream) throws IOException {
        try {
            // Uses the default StAX factory with ISO-8859-1, the same encoding that is declared in
            // the document header below.
            XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "ISO-8859-1");
            writer.writeStartDocument("ISO-8859-1", "1.0");
            writer.writeStartElement("list");
            writer.writeStartElement("checkpoint-items");
            writer.writeStartElement("checkpoint");
            writer.writeAttribute("ID", Long.toString(this.checkpoint.getID()));
            // An empty header list still produces one folder element, with path "", so the
            // checkpoint element is never sent without folders.
            if (!this.dirHeaders.isEmpty()) {
                for(DirHeader dirHeader : this.dirHeaders) {
                    String path = dirHeader.getDirectory();

                    writer.writeStartElement("folder");
                    writer.writeAttribute("path", path);
                    writer.writeEndElement();
                }
            } else {
                writer.writeStartElement("folder");
                writer.writeAttribute("path", "");
                writer.writeEndElement();
            }
            // These three calls close checkpoint, checkpoint-items and list, in that order.
            writer.writeEndElement();
            writer.writeEndElement();
            writer.writeEndElement();
            writer.writeEndDocument();
            writer.flush();
        } catch (XMLStreamException x) {
            throw new IOException(x.getMessage());
        }
    }
}
