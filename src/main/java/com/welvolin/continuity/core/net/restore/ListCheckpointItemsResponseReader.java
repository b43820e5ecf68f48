/*
 * Reads an item-listing response for a checkpoint and passes one BackupFileHeader for each item
 * element to a RecordSetListener when the item closes. The start of an item records its folder and
 * filename and clears the version, checkpoint and attributes left from the previous item. Child
 * elements then set those fields, with attributes built from size and compressed children only.
 * Errors raised while reading a start tag become IOExceptions that keep only the message.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class ListCheckpointItemsResponseReader extends StaxReader {

    /**
     * If null, each item is still parsed but no header is built or delivered.
     */
    private RecordSetListener<BackupFileHeader> handler;

    private String folder;
    private String filename;
    private Version version;
    private CheckPoint checkpoint;
    private FileAttributes fileattributes;

    public ListCheckpointItemsResponseReader(RecordSetListener<BackupFileHeader> handler) {
        super();
        this.handler = handler;
    }

    public void startElement(String path, String name, Map<String, String> attributes) throws IOException {
        try {
            if (path.equals("/list/checkpoint")) { return; }

            // Resets the per-item fields so an item without some children gets nulls, not
            // leftovers.
            if (path.equals("/list/checkpoint/item")) {
                folder = attributes.get("folder");
                filename = attributes.get("filename");

                version = null;
                checkpoint = null;
                fileattributes = null;

                return;
            }

            if (path.equals("/list/checkpoint/item/version")) {
                int versionNumber = Integer.parseInt(attributes.get("version"));
                int parentVersion = Integer.parseInt(attributes.get("parent"));

                version = new Version(versionNumber, parentVersion);

                return;
            }

            if (path.equals("/list/checkpoint/item/checkpoint")) {
                // Parsed as int, so an ID beyond int range makes the catch below raise an
                // IOException.
                int ID = Integer.parseInt(attributes.get("ID"));
                Date timestamp = DF.parse(attributes.get("timestamp"));
                String keyID = attributes.get("keyID");

                checkpoint = new CheckPoint(ID, timestamp, keyID);

                return;
            }

            // The size and compressed children fill this object afterwards, and if it is missing
            // when they arrive, the null becomes an IOException. Date children are not handled
            // here and are skipped.
            if (path.equals("/list/checkpoint/item/attributes")) {
                fileattributes = new FileAttributes();
                return;
            }

            if (path.equals("/list/checkpoint/item/attributes/size")) {
                fileattributes.filesize = Long.parseLong(attributes.get("value"));
                return;
            }

            if (path.equals("/list/checkpoint/item/attributes/compressed")) {
                // Only "Y" is taken as true.
                fileattributes.compressed = "Y".equals(attributes.get("value"));
                return;
            }

        } catch (Exception x) {
            throw new IOException(x.getMessage());
        }
    }

    public void endElement(String path, String name) throws IOException {
        if (path.equals("/list/checkpoint/item")) {
            if (handler != null) {
                // The factory takes the attributes before the checkpoint, and the version,
                // checkpoint or attributes may be null here.
                BackupFileHeader info = HeaderFactory.createBackupFileHeaderCheckpointOptional(folder, filename, version, fileattributes, checkpoint);

                handler.next(info);
            }
        }
    }
}
