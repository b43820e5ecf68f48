/*
 * Writes a request that lists the items under given directories of one checkpoint, down to a
 * requested depth. Each directory is sent with the requested depth added to its own calculated
 * depth, so the level is absolute. An empty directory list becomes a single root folder with an
 * empty path. Negative or overflowing depths are sent as Integer.MAX_VALUE, which means no limit.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.DirHeader;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class ListCheckpointItemsRequestEntity extends BrsRequestEntity {

    protected CheckPoint checkpoint;
    protected List<DirHeader> dirHeaders;
    /**
     * Depth below each given directory. Negative values are treated as unlimited when the request
     * is written.
     */
    protected int levels;

    /**
     * The values are stored as given. A null checkpoint or a null list fails only later, in
     * writeRequest.
     */
    public ListCheckpointItemsRequestEntity(CheckPoint checkpoint, List<DirHeader> dirHeaders, int levels) {
        this.checkpoint = checkpoint;
        this.dirHeaders = dirHeaders;
        this.levels = levels;
    }

    public void writeRequest(OutputStream stream) throws IOException {
        try {
            XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "ISO-8859-1");
            writer.writeStartDocument("ISO-8859-1", "1.0");
            writer.writeStartElement("list");
            writer.writeStartElement("checkpoint-items");
            writer.writeStartElement("checkpoint");
            writer.writeAttribute("ID", Long.toString(this.checkpoint.getID()));
            if (!this.dirHeaders.isEmpty()) {
                for(DirHeader dirHeader : this.dirHeaders) {
                    String path = dirHeader.getDirectory();
                    // Example: levels 1 and a directory whose calculated depth is 4 give level 5.
                    // With levels 10 and the depth 0, level stays 10.
                    int level = this.levels + FileUtil.calculateDirectoryLevel(dirHeader.getDirectory());
                    // Out-of-range levels (negative, or past Integer.MAX_VALUE when added) become "infinity"
                    if (this.levels < 0 || level < this.levels)
                        level = Integer.MAX_VALUE;

                    writer.writeStartElement("folder");
                    writer.writeAttribute("path", path);
                    writer.writeAttribute("level", Integer.toString(level));
                    writer.writeEndElement();
                }
            } else {
                // No folders given: list from the root, out-of-range levels become "infinity"
                if (this.levels >= 0 && this.levels < Integer.MAX_VALUE)
                {
                    // Example: levels 0 sends level="0", and levels -5 sends Integer.MAX_VALUE
                    // through the else branch.
                    writer.writeStartElement("folder");
                    writer.writeAttribute("path", "");
                    writer.writeAttribute("level", Integer.toString(this.levels));
                    writer.writeEndElement();
                }
                else
                {
                    writer.writeStartElement("folder");
                    writer.writeAttribute("path", "");
                    writer.writeAttribute("level", Integer.toString(Integer.MAX_VALUE));
                    writer.writeEndElement();
                }
            }
            // These calls close checkpoint, checkpoint-items and list, in that order.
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
