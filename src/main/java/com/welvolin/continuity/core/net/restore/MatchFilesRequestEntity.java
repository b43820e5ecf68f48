/*
 * Builds the XML body of a file-name search request, written as ISO-8859-1. The body holds a
 * single like element under list/matching-files. Its text is the encoded search pattern, and its
 * attributes carry the case-sensitivity flag plus an optional row limit and checkpoint. The
 * constructor only validates the pattern, so every other value is used as given when writeRequest
 * runs.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.client.impl.BrsRequestEntity;
import com.welvolin.continuity.core.net.shared.BRSPathEncoder;
import com.welvolin.continuity.core.net.shared.CheckPoint;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes a LIKE request for a file search expression.
 */
public class MatchFilesRequestEntity extends BrsRequestEntity
{
    protected String like;
    protected boolean caseSensitive;
    protected int maxrows;
    protected CheckPoint checkpoint;
    
    public MatchFilesRequestEntity(String like,boolean caseSensitive,int maxrows,CheckPoint checkpoint)
    {
        // Only null is rejected; an empty pattern is accepted and written as empty text.
        if (like == null) {
            throw new IllegalArgumentException("Invalid LIKE expression for file search");
        }
        this.like = like;
        this.caseSensitive = caseSensitive;
        this.maxrows = maxrows;
        this.checkpoint = checkpoint;
    }

    @Override
    public void writeRequest(OutputStream stream) throws IOException
    {
        try {
            XMLOutputFactory xof = XMLOutputFactory.newInstance();
            XMLStreamWriter writer = xof.createXMLStreamWriter(stream, "ISO-8859-1");
            
            writer.writeStartDocument("ISO-8859-1", "1.0");
            
            writer.writeStartElement("list");
            writer.writeStartElement("matching-files");
            writer.writeStartElement("like");
            // Case sensitivity is always sent, as "Y" or "N".
            writer.writeAttribute("case-sensitive",caseSensitive ? "Y" : "N");
            // A zero or negative maxrows omits the attribute entirely, e.g. 0 sends no limit while
            // 50 sends maxrows="50".
            if (maxrows > 0) {
                writer.writeAttribute("maxrows",Integer.toString(maxrows));
            }
            // With no checkpoint the attribute is left out.
            if (checkpoint != null) {
                writer.writeAttribute("checkpoint", Long.toString(checkpoint.getID()));
            }
            // The pattern is run through BRSPathEncoder first; the XML writer then escapes markup
            // characters in that result.
            writer.writeCharacters(BRSPathEncoder.encode(like));
            writer.writeEndElement(); // like
            writer.writeEndElement(); // matching-files
            writer.writeEndElement(); // list
            
            writer.writeEndDocument();
            writer.flush();
        } catch (Exception x) {
            // Failures from the writer or the encoder all become an IOException that keeps only
            // the message.
            throw new IOException(x.getMessage());
        }
    }
}
