package com.welvolin.continuity.core.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.log4j.Logger;

/**
 * Class used to calculate checksums of files or directory structures
 */
public class ChecksumUtils
{
    /**
     * The logger
     */
    private static final Logger LOG = Logger.getLogger(ChecksumUtils.class);

    /**
     * Calculates the checksum value for all of the files in a directory
     *
     * @param directory the directory to calculate the checksum of
     * @return the checksum value
     * @throws IOException thrown if a problem occurred calculating the checksum for the directory
     */
    public static MessageDigest checksumOfDirectory(File directory) throws IOException
    {
        // Starts from a fresh MD5 digest, so the result covers this directory tree only.
        return checksumOfDirectory(directory, getMD5Digest());
    }

    /**
     * Calculates the checksum of a file
     *
     * @param file the file to calculate the checksum of
     * @param digest the digest to update
     * @return the checksum value
     * @throws IOException thrown if a problem occurred calculating the checksum for the file
     */
    public static MessageDigest checksumOfFile(File file, MessageDigest digest) throws IOException
    {
        return checksum(file, digest);
    }

    /**
     * Calculates the checksum value for all of the files in a directory
     *
     * @param directory the directory to calculate the checksum of
     * @param digest the digest to update
     * @return the checksum value
     * @throws IOException              thrown if a problem occurred calculating the checksum for the directory
     * @throws IllegalArgumentException thrown if the digest is null or the directory does not exist or is not a directory
     */
    public static MessageDigest checksumOfDirectory(File directory, MessageDigest digest) throws IOException
    {
        // The same digest instance is updated in place and returned, so the caller's object holds
        // the combined result.
        MessageDigest result = digest;

        // sanity check
        if(result == null)
        {
            throw new IllegalArgumentException("The checksum object can not be null");
        }

        // A null directory fails here with a NullPointerException, before any hashing.
        if(!directory.exists())
        {
            throw new IllegalArgumentException(directory + " does not exist");
        }

        if(!directory.isDirectory())
        {
            throw new IllegalArgumentException(directory + " is not a directory");
        }

        LOG.debug(String.format("Calculating checksum of directory '%s'", directory));

        File[] files = directory.listFiles();
        // listFiles returns null on an I/O error. The digest is then returned unchanged rather
        // than failing.
        if(files == null)
        {
            return result;
        }
        // Sorting fixes the visiting order. listFiles gives no order guarantee, so without it the
        // same tree could produce different checksums.
        Arrays.sort(files);
        // Only file contents feed the digest, never names. Renaming files or adding empty
        // directories leaves the checksum unchanged.
        for(File file : files)
        {
            if(file.isDirectory())
            {
                result = checksumOfDirectory(file, result);
            }
            else
            {
                result = checksum(file, result);
            }
        }
        return result;
    }

    /**
     * Calculate the checksum value for a single file.
     *
     * @param file     the file to calculate the checksum of
     * @param checksum the digest to update
     * @return the checksum
     * @throws IOException thrown if a problem occurred calculating the checksum for the file
     */
    public static MessageDigest checksum(File file, MessageDigest checksum) throws IOException
    {

        // sanity check
        if(file.isDirectory())
        {
            throw new IllegalArgumentException("Checksums can't be computed on directories");
        }

        LOG.debug(String.format("Calculating checksum of file '%s'", file));

        InputStream in = null;
        try
        {
            in = new BufferedInputStream(new DigestInputStream(new FileInputStream(file), checksum));

            IOUtils.copyLarge(in, new NullOutputStream());
        }
        finally
        {
            // Closes the file even when reading fails. closeQuietly also accepts the null left by
            // a failed open.
            IOUtils.closeQuietly(in);
        }

        return checksum;
    }

    /**
     * Create a new instance of the MD5 java message digest class
     *
     * @return a new instance of the MD5 message digest
     * @throws RuntimeException thrown if the MD5 protocol cannot be created
     */
    private static MessageDigest getMD5Digest()
    {
        try
        {
            // Every Java platform is required to provide MD5, so the catch below is not expected
            // to run.
            return MessageDigest.getInstance("MD5");
        }
        catch(NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Main function test for the checksum util
     *
     * @param args the directories to calculate checksum
     * @throws IOException thrown if the files or directories cannot be read
     */
    public static void main(String[] args) throws IOException
    {
        if(args.length < 1)
        {
            System.out.println("Checksum {directory1} [{directory2}] ... [{directoryn}]");

            // Exits with status 0 even when only the usage line is printed.
            System.exit(0);
        }

        // All arguments are folded into one digest, so changing their order changes the printed
        // checksum.
        MessageDigest md5 = getMD5Digest();

        StringBuilder sb = new StringBuilder();

        for(String arg : args)
        {
            File path = new File(arg);

            sb.append(String.format("'%s'\n", path));

            if(path.isDirectory())
            {
                md5 = checksumOfDirectory(path, md5);
            }
            else
            {
                md5 = checksumOfFile(path, md5);
            }
        }

        // digest() completes and resets md5, so it is called only once, after every path has been
        // read.
        System.out.print(String.format("Checksum\r\n\r\nPaths :\r\n%s\r\nHex : '%s'", sb.toString(), Hex.toHex(md5.digest())));
    }
}
