/*
 * Turns a streamed file-versions response into BackupFileHeader records, one per version element,
 * passed to a RecordSetListener. StaxReader reports each element with its path, such as
 * /list/file/version. Start events store the folder and filename of the enclosing file element,
 * then the version, checkpoint and attributes of the current version. The end of each version
 * element combines these into one header for the handler. The fields are the only state carried
 * between events, so a version's values must all arrive before its end tag.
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

public class ListFileVersionsResponseReader extends StaxReader {

  private RecordSetListener<BackupFileHeader> handler;
  private String folder;
  private String filename;
  private Version version;
  private CheckPoint checkpoint;
  private FileAttributes fileattributes;
  
  public ListFileVersionsResponseReader(RecordSetListener<BackupFileHeader> handler) {
    this.handler=handler;
  }
  
  /* (non-Javadoc)
   * @see com.welvolin.continuity.core.net.io.StaxReader#endElement(java.lang.String, java.lang.String)
   */
  @Override
  public void endElement(String path, String element) throws IOException {
    // Fires on close rather than open, so the checkpoint and attributes children seen in between
    // are already stored; with a null handler versions are still parsed but dropped.
    if (path.equals("/list/file/version")) {
      if (handler!=null) {
        BackupFileHeader info=HeaderFactory.createBackupFileHeader(folder, filename, version, checkpoint, fileattributes); 
        handler.next(info);
      }
    }
  }


  /* (non-Javadoc)
   * @see com.welvolin.continuity.core.net.io.StaxReader#startElement(java.lang.String, java.lang.String, java.util.Map)
   */
  @Override
  public void startElement(String path, String element, Map<String, String> attributes) throws IOException {
    try { 
      if (path.equals("/list/file")) {
        folder             =attributes.get("folder");
        filename           =attributes.get("filename");
      } else if (path.equals("/list/file/version")) {
        // A missing or non-numeric version or parent attribute throws NumberFormatException, which
        // the catch below rethrows as IOException.
        int versionNumber  =Integer.parseInt(attributes.get("version"));
        int parentVersion  =Integer.parseInt(attributes.get("parent"));
        version=new Version(versionNumber,parentVersion);
        // Cleared for each version so that a version lacking a checkpoint or attributes child
        // yields nulls instead of the previous version's values.
        checkpoint=null;
        fileattributes=null;
      } else if (path.equals("/list/file/version/checkpoint")) {
        int            ID          =Integer.parseInt(attributes.get("ID"));
        Date           timestamp   =DF.parse(attributes.get("timestamp"));
        String         keyID       =attributes.get("keyID");
        checkpoint=new CheckPoint(ID, timestamp, keyID);
      } else if (path.equals("/list/file/version/attributes")) {
        fileattributes=new FileAttributes();
      } else if (path.equals("/list/file/version/attributes/size")) {
        fileattributes.filesize=Long.parseLong(attributes.get("value"));
      } else if (path.equals("/list/file/version/attributes/compressed")) {
        // Only the exact value Y counts as compressed; any other value, or a missing one, gives
        // false.
        fileattributes.compressed="Y".equals(attributes.get("value"));
      }
    } catch (Exception x) {
      // Every parse or lookup failure leaves as an IOException carrying just the message of the
      // original exception.
      throw new IOException(x.getMessage());
    }
  }

}
