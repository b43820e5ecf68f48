/*
 * Turns each checkpoint element of a checkpoint-listing response into a CheckPoint and delivers it
 * to a RecordSetListener as soon as its start tag is read.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.CheckPoint;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class ListCheckpointsResponseReader extends StaxReader {

    private RecordSetListener<CheckPoint> handler;

    public ListCheckpointsResponseReader(RecordSetListener<CheckPoint> handler) {
        super();
        this.handler = handler;
    }

    public void startElement(String path, String name, Map<String, String> attributes) throws IOException {
        try {
            // Only checkpoint elements matter here, so all other paths return at once.
            if (!"/list/checkpoint".equals(path)) { return; }
            // With a null handler the attributes are not even parsed, so malformed values cause no
            // error.
            if (handler != null) {
                // A missing or non-int ID, or a timestamp that does not parse, becomes an
                // IOException carrying only the message.
                int ID = Integer.parseInt(attributes.get("ID"));
                Date timestamp = DF.parse(attributes.get("timestamp"));
                String keyID = attributes.get("keyID");

                handler.next(new CheckPoint(ID, timestamp, keyID));
            }
        } catch (Exception x) {
            throw new IOException(x.getMessage());
        }
    }
}
