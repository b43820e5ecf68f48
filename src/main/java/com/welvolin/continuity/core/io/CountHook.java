/*
 * Holds a counting stream, set through either setter, and reports its byte count on request; the
 * input stream wins when both are set.
 */
package com.welvolin.continuity.core.io;

import org.apache.commons.io.input.CountingInputStream;
import org.apache.commons.io.output.CountingOutputStream;

public class CountHook {
    private CountingInputStream countingInputStream;
    private CountingOutputStream countingOutputStream;

    public void setCountingInputStream(CountingInputStream countingInputStream) {
        this.countingInputStream = countingInputStream;
    }

    public void setCountingOutputStream(CountingOutputStream countingOutputStream) {
        this.countingOutputStream = countingOutputStream;
    }

    public long getCount() {
        if (countingInputStream != null) {
            return countingInputStream.getByteCount();
        } else if (countingOutputStream != null) {
            return countingOutputStream.getByteCount();
        }
        // Reached only while neither stream has been set.
        return 0;
    }

}
