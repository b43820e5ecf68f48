package com.welvolin.continuity.core.net.io;

import com.welvolin.continuity.core.exceptions.stdexceptions.DiskSpaceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.QuotaSpaceException;

/**
 * Handler called when a reserve space is required to receive another chunk.
 * An exception is thrown to indicate that instructions should be stopped.
 *
 */
public interface ChunkedFileReaderQuotaHandler {
    
    /**
     * Called with the byte length of the next chunk, at most 65535 from ChunkedFileReader.
     * Throwing aborts the receive before that chunk is written.
     */
    public void reserve(long length) throws QuotaSpaceException, DiskSpaceException;
}
