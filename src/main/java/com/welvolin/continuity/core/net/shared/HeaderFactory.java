package com.welvolin.continuity.core.net.shared;

/**
 * A utility class to create headers
 *
 */
public class HeaderFactory {

    /**
     * Creates a directory header
     *
     * @param directory the directory in which the file is contained
     * @return the newly created directory header
     */
    public static DirHeader createDirHeader(String directory) {
        // Only null is rejected; an empty directory string is accepted.
        if (directory == null) {
            throw new IllegalArgumentException("Invalid directory");
        }

        return new DirHeader(directory);
    }

    /**
     * Creates a special folder directory header
     *
     * @param directory the directory in which the file is contained
     * @param special_folder the special folder that the directory belongs to
     * @return the newly created directory header
     */
    public static DirHeader createSpecialFolderDirHeader(String directory, String special_folder) {

        // special_folder is not checked and may be null; only the directory is required.
        if (directory == null) {
            throw new IllegalArgumentException("Invalid directory");
        }

        return new DirHeader(directory, special_folder);
    }

    /**
     * Creates a directory header
     *
     * @param directory the directory in which the file is contained
     * @param checkpoint the create time check point
     * @return the newly created directory header
     */
    public static DirHeader createDirHeader(String directory, CheckPoint checkpoint) {
        if (directory == null) {
            throw new IllegalArgumentException("Invalid directory");
        }

        // This overload requires a checkpoint, unlike the single-argument one.
        validateCheckpoint(checkpoint);

        return new DirHeader(directory, checkpoint);
    }

    /**
     * Creates a file header
     *
     * @param directory the directory in which the file is contained
     * @param filename the filename
     * @return the newly created file header
     */
    public static FileHeader createFileHeader(String directory, String filename) {
        // Both names must be non-null; empty strings pass.
        validateBaseAttributes(directory, filename);

        return new FileHeader(directory, filename);
    }

    /**
     * Creates a backup file header
     *
     * @param directory the directory in which the file is contained
     * @param filename the filename
     * @param version the backup version
     * @param checkpoint the create time check point
     * @param attributes the file attributes
     * @return the newly created backup file header
     */
    public static BackupFileHeader createBackupFileHeader(String directory, String filename, Version version, CheckPoint checkpoint, FileAttributes attributes) {
        validateBaseAttributes(directory, filename);

        // Checks run in this order: directory, filename, version, attributes, checkpoint. When
        // several arguments are null, the exception names the first one in that order.
        validateAdditionalAttributes(version, attributes);
        validateCheckpoint(checkpoint);

        return new BackupFileHeader(directory, filename, version, checkpoint, attributes);
    }

    /**
     * Creates a backup file header for a special folder
     *
     * @param directory the directory in which the file is contained
     * @param special_folder the special folder that the file belongs to
     * @param filename the filename
     * @param version the backup version
     * @param checkpoint the create time check point
     * @param attributes the file attributes
     * @return the newly created backup file header
     */
    public static BackupFileHeader createSpecialFolderBackupFileHeader(String directory, String special_folder, String filename, Version version, CheckPoint checkpoint, FileAttributes attributes) {
        // As with the directory-only special folder factory, special_folder is not validated.
        validateBaseAttributes(directory, filename);
        validateAdditionalAttributes(version, attributes);
        validateCheckpoint(checkpoint);

        return new BackupFileHeader(directory, special_folder, filename, version, checkpoint, attributes);
    }

    /**
     * Creates a backup file header with an optional checkpoint
     *
     * @param directory the directory in which the file is contained
     * @param filename the filename
     * @param version the backup version
     * @param attributes the file attributes
     * @param checkpoint the create time check point
     * @return the newly created backup file header
     */
    public static BackupFileHeader createBackupFileHeaderCheckpointOptional(String directory, String filename, Version version, FileAttributes attributes, CheckPoint checkpoint) {
        // The checkpoint is never validated here, so a null checkpoint reaches the header. The
        // other backup factories reject it.
        validateBaseAttributes(directory, filename);

        validateAdditionalAttributes(version, attributes);

        return new BackupFileHeader(directory, filename, version, checkpoint, attributes);
    }

    /**
     * Validates the minimum attributes required for a file or directory header
     *
     * @param directory the directory
     * @param filename the filename
     *
     * @throws IllegalArgumentException if directory is null or filename is null
     */
    protected static void validateBaseAttributes(String directory, String filename)
            throws IllegalArgumentException {
        // The directory is checked first, so when both are null the message reports the directory.
        if (directory == null) {
            throw new IllegalArgumentException("Invalid directory");
        }

        if (filename == null) {
            throw new IllegalArgumentException("Invalid filename");
        }
    }

    /**
     * Validates additional attributes; versions and file attributes
     *
     * @param version the version
     * @param attributes the file attributes
     *
     * @throws IllegalArgumentException if version is null or attributes is null
     */
    public static void validateAdditionalAttributes(Version version, FileAttributes attributes)
            throws IllegalArgumentException {
        // The version is checked before the attributes, so when both are null the message reports
        // the version.
        if (version == null) {
            throw new IllegalArgumentException("Invalid version");
        }

        if (attributes == null) {
            throw new IllegalArgumentException("Invalid attributes");
        }
    }

    /**
     * Validates the checkpoint
     *
     * @param checkpoint the checkpoint
     *
     * @throws IllegalArgumentException if checkpoint is null
     */
    public static void validateCheckpoint(CheckPoint checkpoint) {
        if (checkpoint == null) {
            throw new IllegalArgumentException("Invalid checkpoint");
        }
    }
}
