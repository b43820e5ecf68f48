/*
 * Writes a request for the list of checkpoints, limited either to the last N or to a date range.
 * Each limit that is set becomes an attribute on a single checkpoints element.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class ListCheckpointsRequestEntity extends BrsRequestEntity {

    /**
     * Each constructor sets only its own fields. The others stay null, and writeRequest leaves
     * them out.
     */
    protected Integer lastN;
    protected Date from;
    protected Date to;

    /**
     * Asks for the latest lastN checkpoints. A null lastN sends no limit at all.
     */
    public ListCheckpointsRequestEntity(Integer lastN) {
        this.lastN = lastN;
    }

    /**
     * Either bound may be null, which leaves that end of the range open.
     */
    public ListCheckpointsRequestEntity(Date from, Date to) {
        this.from = from;
        this.to = to;
    }

    public void writeRequest(OutputStream stream) throws IOException {
        try {
            XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "ISO-8859-1");
            writer.writeStartDocument("ISO-8859-1", "1.0");
            writer.writeStartElement("list");
            writer.writeStartElement("checkpoints");
            if (lastN != null) {
                writer.writeAttribute("last", lastN.toString());
            }
            if (from != null) {
                // Dates are formatted with the shared DF format, which is the same one the
                // response readers use to parse timestamps.
                writer.writeAttribute("from", DF.format(from));
            }
            if (to != null) {
                writer.writeAttribute("to", DF.format(to));
            }
            writer.writeEndElement();
            writer.writeEndElement();
            writer.writeEndDocument();
            writer.flush();
        } catch (Exception x) {
            throw new IOException(x.getMessage());
        }
    }
}
