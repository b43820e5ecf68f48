/*
 * Central settings shared across the program: the password-based cipher and its key size, an rsync
 * block size, and the pieces that make up key archive file names. The two format strings are built
 * once, when the class loads, from the prefix, brace tags and suffix. They leave %s slots for
 * callers to fill later with String.format.
 */
package com.welvolin.continuity.core;

import com.welvolin.continuity.core.util.security.PBECryptoAlgorithm;

public class Constants
{
    public static PBECryptoAlgorithm getAlgorithm()
    {
        return PBECryptoAlgorithm.BLOWFISH;
    }
    
    /**
     * 448 bits is the largest key length Blowfish accepts, which matches the algorithm returned by
     * getAlgorithm.
     */
    public static int getKeySize()
    {
        return 448;
    }
    
    public static final int RSYNC_BLOCK_SIZE = 16 * 1024; 
    
    public static final String EFS_KEYS_ARCHIVE_FILENAME_PREFIX = "efs";
    public static final String EFS_KEYS_ARCHIVE_FILENAME_SUFFIX = "kz";
    public static final String EFS_KEYS_ARCHIVE_OPEN_TAG = "{";
    public static final String EFS_KEYS_ARCHIVE_CLOSE_TAG = "}";
    public static final String EFS_KEYS_ARCHIVE_DATE_FORMAT = "yyyy-MM-dd HH-mm-ss.SSS";
    public static final String EFS_KEY_ARCHIVE_MIME_TYPE = "application/zip";
    
    /**
     * The doubled %% comes out of the first format as a literal %s, so this evaluates to
     * efs-{%s}.kz with one slot left for the caller.
     */
    public static final String EFS_KEYS_RESTORE_ARCHIVE_FILENAME_FORMAT = String.format("%s-%s%%s%s.%s",
                                                                                       EFS_KEYS_ARCHIVE_FILENAME_PREFIX,
                                                                                       EFS_KEYS_ARCHIVE_OPEN_TAG,
                                                                                       EFS_KEYS_ARCHIVE_CLOSE_TAG, 
                                                                                       EFS_KEYS_ARCHIVE_FILENAME_SUFFIX);
    
    /**
     * Built the same way, this evaluates to efs-{%s}-{%s}.kz, with two slots filled in order.
     */
    public static final String EFS_KEYS_ARCHIVE_BACKUP_FILENAME_FORMAT = String.format("%s-%s%%s%s-%s%%s%s.%s",
                                                                                       EFS_KEYS_ARCHIVE_FILENAME_PREFIX,
                                                                                       EFS_KEYS_ARCHIVE_OPEN_TAG,
                                                                                       EFS_KEYS_ARCHIVE_CLOSE_TAG,
                                                                                       EFS_KEYS_ARCHIVE_OPEN_TAG,
                                                                                       EFS_KEYS_ARCHIVE_CLOSE_TAG,
                                                                                       EFS_KEYS_ARCHIVE_FILENAME_SUFFIX);
}
