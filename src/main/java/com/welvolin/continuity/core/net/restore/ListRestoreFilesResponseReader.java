/*
 * Turns a streamed XML listing of backed-up files into BackupFileHeader records and sends each one
 * to a RecordSetListener. Elements are matched by their full path under /list/checkpoint. When a
 * file element opens, the per-file fields are reset. Its version, checkpoint and attributes
 * children then fill those fields, and when the file element closes they are combined into one
 * header. Because that state lives in instance fields, one reader instance must process one
 * element stream at a time, in document order.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.common.util.date.DateUtil;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class ListRestoreFilesResponseReader extends StaxReader
{
    /**
     * May be null: files are still parsed, but endElement then delivers nothing.
     */
    private RecordSetListener<BackupFileHeader> handler;
    
    /**
     * Per-file state that is only meaningful between the start and end of one file element.
     */
    private String        folder;
    private String        filename;
    private Version       version;
    private CheckPoint    checkpoint;
    private FileAttributes fileattributes;
    
    public ListRestoreFilesResponseReader(RecordSetListener<BackupFileHeader> handler)
    {
        this.handler = handler;
    }

    @Override
    public void startElement(String path,String name,Map<String,String> attributes) throws IOException
    {
        try {
            if (path.equals("/list/checkpoint")) {
                // Ignored
            } else if (path.equals("/list/checkpoint/file")) {
                folder = attributes.get("folder");
                filename = attributes.get("filename");
                // Without these resets, a file that has no version, checkpoint or attributes child
                // would carry over the previous file's values.
                version = null;
                checkpoint = null;
                fileattributes = null;
            } else if (path.equals("/list/checkpoint/file/version")) {
                // A missing attribute makes parseInt throw NumberFormatException, which the catch
                // below turns into an IOException.
                int versionNumber = Integer.parseInt(attributes.get("version"));
                int parentVersion = Integer.parseInt(attributes.get("parent"));
                version = new Version(versionNumber, parentVersion);
            } else if (path.equals("/list/checkpoint/file/checkpoint")) {
                int ID        = Integer.parseInt(attributes.get("ID"));
                Date timestamp = DF.parse(attributes.get("timestamp"));
                String keyID   = attributes.get("keyID");
                checkpoint = new CheckPoint(ID, timestamp, keyID);
            } else if (path.equals("/list/checkpoint/file/attributes")) {
                // The size, compressed and date children write into this object, so they must be
                // nested inside an attributes element; otherwise fileattributes is null and the
                // resulting NullPointerException surfaces as an IOException.
                fileattributes = new FileAttributes();
            } else if (path.equals("/list/checkpoint/file/attributes/size")) {
                fileattributes.filesize = Long.parseLong(attributes.get("value"));
            } else if (path.equals("/list/checkpoint/file/attributes/compressed")) {
                // Only the exact value "Y" sets true; "y", "N" or a missing value all give false.
                fileattributes.compressed = "Y".equals(attributes.get("value"));
            } else if (path.equals("/list/checkpoint/file/attributes/createdDate")) {
                Date createdDate = DateUtil.parseDate(attributes.get("value"));
                fileattributes.createdDate = createdDate;
            } else if (path.equals("/list/checkpoint/file/attributes/modifiedDate")) {
                Date modifiedDate = DateUtil.parseDate(attributes.get("value"));
                fileattributes.modifiedDate = modifiedDate;
            } else {
                // Nothing relevant in this XML element..
            }
        } catch (Exception x) {
            // Every parse failure, null access included, reaches the caller as an IOException
            // carrying only the original message.
            throw new IOException(x.getMessage());
        }
    }
    
    @Override
    public void endElement(String path,String name) throws IOException
    {
        // The header is built on the closing tag, so every child element has been seen; any child
        // that never appeared is passed as null.
        if (path.equals("/list/checkpoint/file")) {
            if (handler != null) {
                BackupFileHeader info = HeaderFactory.createBackupFileHeaderCheckpointOptional(
                        folder,   // folder
                        filename, // filename
                        version,  // version
                        fileattributes, // file attributes 
                        checkpoint      // checkpoint 
                );
                handler.next(info);
            }
        } else {
            // Nothing relevant in this XML element..
        }
    }
}
