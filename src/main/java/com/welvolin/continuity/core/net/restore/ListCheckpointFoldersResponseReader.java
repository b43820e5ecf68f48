/*
 * Turns each item element of a folder-listing response into a DirHeader built from its folder
 * attribute and hands it to a RecordSetListener when the item closes.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.core.net.shared.HeaderFactory;

import java.io.IOException;
import java.util.Map;

public class ListCheckpointFoldersResponseReader extends StaxReader {

    private RecordSetListener<DirHeader> handler;

    private String folder;

    public ListCheckpointFoldersResponseReader(RecordSetListener<DirHeader> handler) {
        super();
        this.handler = handler;
    }

    public void startElement(String path, String name, Map<String, String> attributes) throws IOException {
		try {
			// Every element except an item is ignored. The folder read here is the one used by the
			// next item close.
			if (!path.equals("/list/checkpoint/item")) { return; }
            folder = attributes.get("folder");
        } catch (Exception x) {
            // Unlike the other readers here, this keeps the original exception as the cause.
            throw new IOException(x.getMessage(), x);
        }
    }

    public void endElement(String path, String name) throws IOException {
        if (path.equals("/list/checkpoint/item")) {
            // With a null handler, items are read and then discarded.
            if (handler != null) {
                DirHeader dirHeader = HeaderFactory.createDirHeader(folder);

                handler.next(dirHeader);
            }
        }
    }
}
