/*
 * Reads a restore-size response and keeps the size attribute of each /list/checkpoint element. If
 * several appear, the last one wins, and the value stays 0 if none appears.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.io.StaxReader;

import java.io.IOException;
import java.util.Map;

public class ListRestoreFileSizeResponseReader extends StaxReader {

  private long listsize=0;
  
  public ListRestoreFileSizeResponseReader() {
  }
  
  public long size() {
    return listsize;
  }
  
  /* (non-Javadoc)
   * @see com.welvolin.continuity.core.net.io.StaxReader#startElement(java.lang.String, java.lang.String, java.util.Map)
   */
  @Override
  public void startElement(String path, String element, Map<String, String> attributes) throws IOException {
    try { 
      if (!path.equals("/list/checkpoint")) return; 
      
      // A missing or non-numeric size throws NumberFormatException, which the catch rethrows as an
      // IOException with only its message.
      listsize=Long.parseLong(attributes.get("size"));

    } catch (Exception x) {
      throw new IOException(x.getMessage());
    }
  }
}
