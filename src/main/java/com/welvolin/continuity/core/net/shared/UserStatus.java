package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

/**
 * A utility class used to retrieve the user status
 */
public class UserStatus implements Serializable {
  /** The account size */
  public long accountSize = 0;

  /** The account storage space used */
  public long accountUsed = 0;

  /** The server free storage space */
  public long serverFreeSpace = 0;

  /** A array of uris that the server is only partially able to store */
  public String[] resumable = new String[]{};
}
