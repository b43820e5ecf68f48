package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A utility class to provide version and parent information
 *
 */
public class Version implements Serializable {
  private int parent = 0;
  private int version = 0;

  /**
   * Constructor
   *
   * @param version the version number
   * @param parent the parent version number, 0 if none
   */
  public Version(int version, int parent) {
    this.version = version;
    this.parent = parent;
  }

  /**
   * Copy Constructor
   *
   * @param version the version object to copy
   * @throws IllegalArgumentException if the version object is null
   */
  public Version(Version version)
    throws IllegalArgumentException {
    if (version == null) {
      throw new IllegalArgumentException("Invalid version");
    }

    // Copies both fields, so the new object equals the source.
    this.version = version.version;
    this.parent = version.parent;
  }

  /**
   * @return the version number
   */
  public int getVersion() {
    return version;
  }

  /**
   * @return the parent version
   */
  public int getParentVersion() {
    return parent;
  }

  /**
   * @return the extension to be used when storing the file that this version is assigned to
   */
  public String getFileExtension() {
    StringBuffer string = new StringBuffer();

    // For example, version 3 gives "V3". The parent is not part of the extension, so versions with
    // different parents can share one.
    string.append('V');
    string.append(Integer.toString(version));

    return string.toString();
  }

  @Override
  public String toString() {
    // Shows only the version number, so two versions that print the same need not be equal.
    return Integer.toString(version);
  }

  @Override
  public boolean equals(Object obj) {
    // Both parent and version must match. A null argument gives false through instanceof.
    if (obj instanceof Version) {
      return new EqualsBuilder()
        .append(this.parent, ((Version)obj).getParentVersion())
        .append(this.version, ((Version)obj).getVersion())
        .isEquals();
    }

    /** Cannot be the same */
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, which keeps hashCode consistent with it.
    return new HashCodeBuilder()
      .append(this.parent)
      .append(this.version)
      .toHashCode();
  }
}
