package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

/**
 * A utility class to allow for the return of data relating to the failure of a store operation
 */
public class TransferItemStatus implements Serializable {
  /**
   * Multi-word constants use spaces in their text; for example, INCORRECT_FILE_SIZE has the text
   * "INCORRECT FILE SIZE".
   */
  public static enum STATUS {
    UNKNOWN("UNKNOWN"),
    OK("OK"),
    ERROR("ERROR"),
    INCOMPLETE("INCOMPLETE"),
    CORRUPTED("CORRUPTED"),
    MISSING("MISSING"),
    INCORRECT_FILE_SIZE("INCORRECT FILE SIZE"),
    INSUFFICIENT_ACCOUNT_SPACE("INSUFFICIENT ACCOUNT SPACE"),
    INSUFFICIENT_SERVER_SPACE("INSUFFICIENT SERVER SPACE"),
    STORE_ERROR("STORE ERROR");

    /**
     * Matches on the text, not the constant name, ignoring case. "incorrect file size" parses, but
     * "INCORRECT_FILE_SIZE", null or any unmatched string gives UNKNOWN.
     */
    public static STATUS parse(String text) {
      for (STATUS status : STATUS.values()) {
        if (status.text().equalsIgnoreCase(text)) {
          return status;
        }
      }

      return UNKNOWN;
    }

    private String text;

    private STATUS(String text) {
      this.text = text;
    }

    public String text() {
      return text;
    }
  }

  /** The identification number for the item */
  public long itemID = -1;

  /** The item store destination  */
  public String uri = null;

  /** The status code */
  public STATUS status = STATUS.UNKNOWN;

  /** An exception */
  public Exception exception = null;

  /**
   * Leaves itemID at -1, uri null and status UNKNOWN.
   */
  public TransferItemStatus() {
  }

  public TransferItemStatus(long itemID, String uri, STATUS status) {
    this.itemID = itemID;
    this.uri = uri;
    this.status = status;
  }

  /**
   * Constructor
   *
   * @param itemID the item identifier
   * @param uri the URI to be used when storing the file
   * @param status the store status code
   * @param exception the failure exception
   */
  public TransferItemStatus(long itemID, String uri, STATUS status, Exception exception) {
    this.itemID = itemID;
    this.uri = uri;
    this.status = status;
    this.exception = exception;
  }
}
