/*
 * Builds the body of a file-retrieval request as a Fast Infoset document that names one file and
 * asks for either a single version or a range of versions.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;
import com.welvolin.continuity.core.net.shared.Version;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLStreamWriter;

public class GetFileRequestEntity extends BrsRequestEntity {

    protected String folder;
    protected String filename;
    protected Version start;
    protected Version end;

    /**
     * folder, filename and end are required, and a null one is rejected at once. start may be
     * null, which asks for the single version end.
     */
    public GetFileRequestEntity(String folder, String filename, Version start, Version end) {
        if (folder == null) {
            throw new IllegalArgumentException("Invalid directory");
        }
        if (filename == null) {
            throw new IllegalArgumentException("Invalid filename");
        }
        if (end == null) {
            throw new IllegalArgumentException("Invalid version");
        }
        this.folder = folder;
        this.filename = filename;
        this.start = start;
        this.end = end;
    }

    public void writeRequest(OutputStream stream) throws IOException {
        try {
            // StAXDocumentSerializer writes Fast Infoset binary XML and also implements
            // XMLStreamWriter, so the same object is used through both types.
            StAXDocumentSerializer serializer = new StAXDocumentSerializer();
            XMLStreamWriter writer = serializer;
            serializer.setOutputStream(stream);
            writer.writeStartDocument("ISO-8859-1", "1.0");
            writer.writeStartElement("get");
            writer.writeStartElement("file");
            writer.writeAttribute("folder", folder);
            writer.writeAttribute("filename", filename);
            // With no start, only end goes out as version. Otherwise both bounds are sent, for
            // example start 3 and end 7 give from="3" to="7".
            if (start == null) {
                writer.writeAttribute("version", Integer.toString(end.getVersion()));
            } else {
                writer.writeAttribute("from", Integer.toString(start.getVersion()));
                writer.writeAttribute("to", Integer.toString(end.getVersion()));
            }
            // The two end calls close the file element and then the get element.
            writer.writeEndElement();
            writer.writeEndElement();
            writer.writeEndDocument();
            writer.flush();
        } catch (Exception x) {
            throw new IOException(x.getMessage());
        }
    }
}
