/*
 * Receives the versions of each restored file as output streams and delivers the finished file to
 * destinationStream. start records how many versions the next file has and clears the previous
 * file's work, getNextStream builds the stream chain for each incoming version, complete(header)
 * records each finished delta, and complete(folder, file) merges. A file with a single version is
 * written straight to destinationStream. With several versions, the base version (parent version
 * 0) goes to buildFile and every other version to a numbered sibling delta file. At the end,
 * DeltaMergeLib applies the deltas to the base and writes the result to destinationStream, and
 * abort can stop that merge.
 */
package com.welvolin.continuity.core.restore;

import com.welvolin.continuity.core.Constants;
import com.welvolin.continuity.core.io.CountHook;
import com.welvolin.continuity.core.net.restore.GetFileHandler;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.util.Abortable;
import com.welvolin.continuity.core.util.security.PBECryptoAttributes;
import com.welvolin.continuity.core.util.security.PBECryptoOutputStream;
import com.welvolin.util.deltamerge.DeltaMergeLib;
import com.welvolin.util.deltamerge.DeltaMergeLibException;
import com.welvolin.util.deltamerge.core.AbortedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterOutputStream;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.log4j.Logger;

/**
 * Handles the incoming files when restoring a backup, merging deltas onto
 * the base version when more than one version is received.
 */
public class RestoreHandler extends GetFileHandler implements Abortable
{
    
    private final static Logger log = Logger.getLogger( RestoreHandler.class );
    
    /**
     * Delta file being written for the current version; complete(header) moves it into deltaFiles,
     * so it is null between versions and for the base version.
     */
    private File currentDeltaFile;
    private List<File> deltaFiles;
    private DeltaMergeLib deltaMergeLib;

    protected OutputStream destinationStream;
    protected File buildFile;
    private char [] encryptionKey;
    private int noOfVersions;
    private boolean dedupeEnabled;
    /**
     * Holds only the counting stream created most recently, so getCount reports the bytes of the
     * current version.
     */
    private final CountHook countHook = new CountHook();
    
    /**
     * Each of the three object arguments must be non-null or an IllegalArgumentException is
     * thrown; the key array reference is kept as given.
     */
    public RestoreHandler( OutputStream destinationStream, File buildFile, char [] encryptionKey, boolean dedupeEnabled )
    {
        if( destinationStream == null )
        {
            throw new IllegalArgumentException( "destinationStream may not be null" );
        }
        
        if( buildFile == null )
        {
            throw new IllegalArgumentException( "buildFile may not be null" );
        }
        
        if( encryptionKey == null )
        {
            throw new IllegalArgumentException( "encryptionKey may not be null" );
        }
        
        this.destinationStream = destinationStream;
        this.buildFile = buildFile;
        this.encryptionKey = encryptionKey;
        this.deltaFiles = new ArrayList<File>();
        this.dedupeEnabled = dedupeEnabled;
    }
    
    public OutputStream getNextStream( BackupFileHeader backupFileHeader ) throws IOException
    {
        OutputStream outputStream = destinationStream;
        
        // noOfVersions comes from start, so start must run before the first getNextStream of each
        // file.
        if( noOfVersions > 1 )
        {
            // Parent version 0 marks the base version, which goes to buildFile; every later
            // version is a delta in its own numbered file.
            if( backupFileHeader.getVersion().getParentVersion() == 0 )
            {
                checkLocationExists(buildFile);
                outputStream = new FileOutputStream( buildFile );

            }
            else
            {
                currentDeltaFile = getNextDeltaFile();
                outputStream = new FileOutputStream( currentDeltaFile );
            }
        }

        // Wrapper order sets what is counted: with dedupe the chain is inflater, counter, target,
        // so decompressed bytes are counted and nothing is decrypted.
        if (dedupeEnabled)
        {
            outputStream = createCountingStream(outputStream);
        }

        outputStream = decompress(backupFileHeader, outputStream);
        
        if( !dedupeEnabled )
        {
            outputStream = decrypt( outputStream );
        }
        
        // Without dedupe the chain is counter, decryption, inflater, target, so the count measures
        // bytes as received, before decryption and decompression.
        if( !dedupeEnabled )
        {
            outputStream = createCountingStream(outputStream);
        }
        
        return outputStream;
    }

    private OutputStream decrypt( OutputStream outputStream )
    {
        // Crypto attributes are rebuilt for every version from the configured algorithm, key size
        // and the stored key.
        PBECryptoAttributes attributes = new PBECryptoAttributes(  false, Constants.getAlgorithm(), Constants.getKeySize(), encryptionKey );
        return new PBECryptoOutputStream( outputStream, attributes );
    }

    private OutputStream decompress( BackupFileHeader backupFileHeader, OutputStream outputStream )
    {
        if( backupFileHeader.getAttributes().compressed )
        {
            // Only versions whose header marks them compressed are inflated before reaching the
            // next stream.
            return new InflaterOutputStream( outputStream );
        }
        return outputStream;
    }

    private OutputStream createCountingStream( OutputStream outputStream )
    {
        outputStream = new CountingOutputStream( outputStream );
        // Each call replaces the hook's stream, so counts from earlier versions are no longer
        // reachable.
        countHook.setCountingOutputStream( (CountingOutputStream)outputStream );
        return outputStream;
    }
    
    public long getCount()
    {
        return countHook.getCount();
    }

    /**
     * Recording the delta here makes getNextDeltaFile pick the next number; the base version
     * leaves currentDeltaFile null, so nothing is added for it.
     */
    public void complete( BackupFileHeader backupFileHeader ) throws IOException
    {
        if( currentDeltaFile != null )
        {
            deltaFiles.add( currentDeltaFile );
            currentDeltaFile = null;
        }
    }

    public void start( String currentFolder, String currentFile, long compressedSize, long uncompressedSize, int noOfVersions )
    {
        super.start(currentFolder, currentFile, compressedSize, uncompressedSize, noOfVersions);
        // getNextStream and complete(folder, file) both branch on this value.
        this.noOfVersions = noOfVersions;
        // a new file: remove and forget the previous file's build and delta files
        cleanup();
        // cleanup must run before the list is cleared, or the previous file's delta files would
        // stay on disk.
        this.deltaFiles.clear();
        this.currentDeltaFile = null;
    }

    public void complete( String currentFolder, String currentFile ) throws IOException
    {
        // An AbortedException is only logged, so an aborted merge returns normally, while other
        // merge failures become IOExceptions.
        try
        {
            // A single version was already written directly to destinationStream, so there is
            // nothing to merge.
            if( noOfVersions > 1 )
            {
                rebuild();
            }
        }
        catch( AbortedException e )
        {
            // we could get here if abort was called.
            log.warn( "Delta merge rebuild aborted", e );
        }
        catch (DeltaMergeLibException e)
        {
            throw new IOException( "Failed to rebuild by merging deltas", e );
        }
    }

    public void abort()
    {
        // deltaMergeLib stays null until the first rebuild, so abort before any merge does
        // nothing.
        if( deltaMergeLib != null )
        {
            deltaMergeLib.abort();
        }
    }

    
    /**
     * Deletes the build file and every recorded delta file; the results of delete are not checked.
     */
    public void cleanup()
    {
        if( buildFile != null && buildFile.exists() )
        {
            buildFile.delete();
        }
        
        for( File deltaFile : deltaFiles )
        {
            if( deltaFile != null && deltaFile.exists() )
            {
                deltaFile.delete();
            }
        }
    }

    
    private File getNextDeltaFile()
    {
        // Numbers follow the count of completed deltas: for buildFile /r/a.dat the first delta is
        // /r/a.dat.1, the next /r/a.dat.2.
        return new File( this.buildFile.getParentFile(), this.buildFile.getName() + "." + (this.deltaFiles.size() + 1) );
    }

    
    private void rebuild() throws IOException, DeltaMergeLibException
    {
        OutputStream destination = this.destinationStream;
        try
        {
            // Deltas are added in the order they were completed, then the base file is processed,
            // and waitToFinish blocks until the merge ends.
            this.deltaMergeLib = new DeltaMergeLib( deltaFiles.size(), destination );
            for( File f : deltaFiles )
            {
                this.deltaMergeLib.addDelta( getPath( f ) );
            }
            
            this.deltaMergeLib.processBaseFile( getPath( this.buildFile ) );
            
            // Wait for the merge to finish.
            this.deltaMergeLib.waitToFinish();
        }
        finally
        {
            // The destination is closed even when the merge fails or is aborted, so no later file
            // can be written to it.
            if( destination != null )
            {
                destination.close();
            }
        }
    }
    
    private String getPath( File f ) throws IOException
    {
      return f.getCanonicalPath();
    }
    
    private void checkLocationExists( File file ) throws IOException
    {
        if( file == null )
        {
            return;
        }
        
        // Missing parent directories are created; an IOException is raised only when they are
        // absent and cannot be made.
        if( !file.getParentFile().exists() && !file.getParentFile().mkdirs() )
        {
            throw new IOException("Unable to create destination location");
        }
    }
}
