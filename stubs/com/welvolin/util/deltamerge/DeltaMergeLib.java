/*
 * Stand-in for the maker's delta-merge library (com.welvolin.util.deltamerge), which can't be had:
 * a small synchronous merge of rsync (librsync) deltas onto a base file.
 */
package com.welvolin.util.deltamerge;

import com.welvolin.util.deltamerge.core.AbortedException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds a file from its base version and the deltas that follow it
 * (base, delta 1, delta 2 ...) and writes the last version to a stream.
 * The stream is left open.
 */
public class DeltaMergeLib
{
    private static final int MAGIC = 0x72730236;
    private static final int BUFFER_SIZE = 16 * 1024;

    private final List<String> deltas;
    private final OutputStream out;
    private final byte [] buffer = new byte[ BUFFER_SIZE ];
    private String baseFile;
    private volatile boolean aborted;

    public DeltaMergeLib( int deltaCount, OutputStream out )
    {
        this.deltas = new ArrayList<String>( deltaCount );
        this.out = out;
    }

    public void addDelta( String path )
    {
        deltas.add( path );
    }

    public void processBaseFile( String path )
    {
        this.baseFile = path;
    }

    /**
     * Applies the deltas in turn to the base file and writes the result to the stream.
     * Intermediate versions go to temporary files beside the base file.
     */
    public void waitToFinish() throws IOException, DeltaMergeLibException
    {
        File base = new File( baseFile );
        File basis = base;
        File next = null;
        try
        {
            for( int i = 0; i < deltas.size(); i++ )
            {
                boolean last = i == deltas.size() - 1;
                next = last ? null : File.createTempFile( "deltamerge", ".tmp", base.getAbsoluteFile().getParentFile() );
                OutputStream target = new BufferedOutputStream( last ? out : new FileOutputStream( next ), BUFFER_SIZE );
                try
                {
                    apply( deltas.get( i ), basis, target );
                    target.flush();
                }
                finally
                {
                    if( !last )
                    {
                        target.close();
                    }
                }
                if( basis != base )
                {
                    basis.delete();
                }
                basis = next;
            }
        }
        finally
        {
            if( next != null )
            {
                next.delete();
            }
            if( basis != null && basis != base )
            {
                basis.delete();
            }
        }
    }

    /**
     * Stops the merge; it then ends with an AbortedException. May be called from another thread.
     */
    public void abort()
    {
        aborted = true;
    }

    private void apply( String delta, File basis, OutputStream target ) throws IOException, DeltaMergeLibException
    {
        DataInputStream in = new DataInputStream( new BufferedInputStream( new FileInputStream( delta ), BUFFER_SIZE ) );
        RandomAccessFile previous = new RandomAccessFile( basis, "r" );
        try
        {
            if( in.readInt() != MAGIC )
            {
                throw new DeltaMergeLibException( "Bad magic in delta " + delta );
            }
            int opcode;
            while( ( opcode = in.readUnsignedByte() ) != 0 )
            {
                if( opcode <= 0x40 )
                {
                    transfer( in, opcode, target );
                }
                else if( opcode <= 0x44 )
                {
                    transfer( in, readNumber( in, opcode - 0x41 ), target );
                }
                else if( opcode <= 0x54 )
                {
                    long offset = readNumber( in, ( opcode - 0x45 ) / 4 );
                    long length = readNumber( in, ( opcode - 0x45 ) % 4 );
                    previous.seek( offset );
                    transfer( previous, length, target );
                }
                else
                {
                    throw new DeltaMergeLibException( "Bad opcode 0x" + Integer.toHexString( opcode ) + " in delta " + delta );
                }
            }
        }
        catch( EOFException e )
        {
            throw new DeltaMergeLibException( "Truncated delta " + delta, e );
        }
        finally
        {
            in.close();
            previous.close();
        }
    }

    /**
     * Reads a big-endian unsigned number of 1, 2, 4 or 8 bytes (width index 0 to 3).
     */
    private static long readNumber( DataInputStream in, int widthIndex ) throws IOException
    {
        long value = 0;
        for( int i = 0; i < ( 1 << widthIndex ); i++ )
        {
            value = ( value << 8 ) | in.readUnsignedByte();
        }
        return value;
    }

    private void transfer( DataInput source, long length, OutputStream target ) throws IOException, AbortedException
    {
        while( length > 0 )
        {
            if( aborted )
            {
                throw new AbortedException( "Delta merge aborted" );
            }
            int n = (int)Math.min( length, buffer.length );
            source.readFully( buffer, 0, n );
            target.write( buffer, 0, n );
            length -= n;
        }
    }
}
