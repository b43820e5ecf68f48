/*
 * Reads a streamed "get" response and copies the file's data bytes to the caller's output stream
 * through an MD5-computing wrapper, while it collects the version, checkpoint and attribute
 * details. The base StaxReader drives startElement, characters and endElement with slash-separated
 * element paths, and the STATE field decides whether character bytes are written. When the data
 * element ends, the wrapper is closed and its digest and byte count are stored. When the file
 * element ends, those values are compared with the declared size and signature, and only a file
 * that passes both checks gets a header. An error element inside a fileset records its code and
 * message and aborts parsing with an IOException.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.common.util.date.DateUtil;
import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.core.util.MD5OutputStream;
import com.welvolin.continuity.core.util.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * Class that parses Files that have been retrieved from the server.
 *
 * <pre>
 *     &lt;get&gt;
 *       &lt;fileset folder="c:\temp" filename="test.doc"&gt;
 *         &lt;file size="n" signature="md5"&gt;
 *           &lt;version version="n" parent="nn"/&gt;
 *           &lt;checkpoint ID="n" timestamp="date" keyID="id"/&gt;
 *           &lt;attributes size="n" compressed="Y|N" createdDate="date" modifiedDate="date"/&gt;
 *           &lt;data&gt;bytes&lt;/data&gt;
 *         &lt;/file&gt;
 *       &lt;/fileset&gt;
 *     &lt;/get&gt;
 *
 *   or
 *
 *     &lt;get&gt;
 *       &lt;fileset folder="c:\temp" filename="test.doc"&gt;
 *         &lt;error code="number" message="text"/&gt;
 *       &lt;/fileset&gt;
 *     &lt;/get&gt;
 *
 * </pre>
 */
public class GetFileReader extends StaxReader {

    /**
     * Only DATA changes behaviour: characters writes bytes only in that state, and every other
     * state drops them.
     */
    private enum STATE { UNKNOWN, FILESET, FILE, DATA };

    /**
     * The finally block in endElement sets this back to UNKNOWN after each closing tag, so any
     * text after the data element is not written.
     */
    private STATE state = STATE.UNKNOWN;

    /**
     * Destination supplied by the caller. Each data element wraps it again, and cancel closes it.
     */
    private OutputStream fstream = null;
    /**
     * MD5 wrapper around fstream, created when a data element starts. It is null from the start of
     * each file until its data element arrives.
     */
    private MD5OutputStream stream = null;

    private String folder = null;
    private String filename = null;
    /**
     * Declared size and digest, taken from the file element's size and signature attributes and
     * checked when the file element ends.
     */
    private long filesize = 0;
    private byte[] signature = null;
    private Version version = null;
    private CheckPoint checkpoint = null;
    private FileAttributes fileattributes = null;

    /**
     * Measured byte count and digest, filled in when the data element ends. If a file has no data
     * element, count stays 0 and hash stays null, so any nonzero declared size fails the size
     * check.
     */
    private long count = 0;
    private byte[] hash = null;
    /**
     * Stays null until a file passes both end-of-file checks, and is cleared again when the next
     * file element starts.
     */
    private BackupFileHeader header = null;
    private String error = null;
    private String message = null;

    public GetFileReader(OutputStream stream) {
        super();
        this.fstream = stream;
    }

    /**
     * Returns null if no file has passed its checks. When a response holds several files, it
     * returns the header of the last one that passed.
     */
    public BackupFileHeader getFileInfo() {
        return header;
    }

    /**
     * The code and message are set just before startElement throws on an error element, so read
     * them after catching that IOException.
     */
    public String getErrorCode() {
        return error;
    }

    public String getErrorMessage() {
        return message;
    }

    /**
     * Also closes the caller's destination stream, so the caller cannot go on writing to it after
     * a cancel.
     */
    public void cancel() {
        super.cancel();
        StreamUtils.close(fstream);
    }

    public void startElement(String path, String name, Map<String, String> attributes) throws IOException {

        if (path.equals("/get/fileset")) {
            state = STATE.FILESET;
            folder = attributes.get("folder");
            filename = attributes.get("filename");
            return;
        }
        // Whatever the server's code is, the exception text is the enclosing fileset's folder and
        // filename followed by "::File does not exist.", for example "c:\temp" + separator +
        // "test.doc::File does not exist.".
        if (path.equals("/get/fileset/error")) {
            error = attributes.get("code");
            message = attributes.get("message");
            // Error, this is a problem
            throw new IOException(folder + File.separator + filename + "::" + "File does not exist.");
        }
        if (path.equals("/get/fileset/file")) {
            state = STATE.FILE;
            // Reset things
            header = null;
            version = null;
            checkpoint = null;
            fileattributes = null;
            // Setup for the new file
            filesize = Long.parseLong(attributes.get("size"));
            signature = Hex.fromHex(attributes.get("signature"));
            count = 0;
            hash = null;
            stream = null;
            return;
        }
        if (path.equals("/get/fileset/file/version")) {
            try {
                int versionNumber = 0;
                int parentVersion = 0;

                // A missing or non-numeric version or parent is turned into an IOException by the
                // catch below.
                versionNumber = Integer.parseInt(attributes.get("version"));
                parentVersion = Integer.parseInt(attributes.get("parent"));
                version = new Version(versionNumber, parentVersion);
                return;
            } catch (Exception x) {
                throw new IOException("Received file has invalid version information");
            }
        }
        if (path.equals("/get/fileset/file/checkpoint")) {
            try {
                long cpID = 0;
                Date timestamp = null;
                String keyID;

                cpID = Long.parseLong(attributes.get("ID"));
                timestamp = DF.parse(attributes.get("timestamp"));
                keyID = attributes.get("keyID");
                checkpoint = new CheckPoint(cpID, timestamp, keyID);
                return;
            } catch (Exception x) {
                throw new IOException("Received file has invalid checkpoint information");
            }
        }
        if (path.equals("/get/fileset/file/attributes")) {
            try {
                Date createdDate = DateUtil.parseDate(attributes.get("createdDate"));
                Date modifiedDate = DateUtil.parseDate(attributes.get("modifiedDate"));
                // compressed is true only for an exact "Y". Values such as "N", "y" or a missing
                // attribute all give false.
                fileattributes = new FileAttributes(Long.parseLong(attributes.get("size")), "Y".equals(attributes.get("compressed")), createdDate, modifiedDate);

                return;
            } catch (Exception x) {
                throw new IOException("Received file has invalid checkpoint information");
            }
        }
        if (path.equals("/get/fileset/file/data")) {
            state = STATE.DATA;
            try {
                // Every byte later passed to characters goes through this wrapper, which both
                // hashes and counts it on its way to fstream.
                stream = new MD5OutputStream(fstream);
                return;
            } catch (Exception x) {
                throw new IOException(x.getMessage());
            }
        }
    }

    public void endElement(String path, String name) throws IOException {
        try {
            if (path.equals("/get/fileset/file")) {
                // Example: a file declared with size="1024" that received 1000 data bytes fails
                // here before the signature is compared.
                if (filesize != count) {
                    throw new IOException("Received file is incorrect size");
                }
                if (!Arrays.equals(signature, hash)) {
                    throw new IOException("Received file has incorrect signature");
                }
                header = HeaderFactory.createBackupFileHeader(folder, filename, version, checkpoint, fileattributes);
                return;
            }
            if (path.equals("/get/fileset/file/data")) {
                // The wrapper is closed first, and then its digest and count are copied for the
                // file-end check. This requires the data element to close before its file element
                // does.
                StreamUtils.close(stream);
                hash = stream.getSignature();
                count = stream.getCount();
            }
        } finally {
            state = STATE.UNKNOWN;
        }
    }

    public void characters(byte[] buffer) throws IOException {
        try {
            switch (state) {
                case DATA:
                    // If this runs before any data element has started, stream is null. The
                    // resulting exception is rethrown as an IOException that carries only the
                    // message.
                    this.stream.write(buffer);
                    break;
            }
        } catch (Exception x) {
            throw new IOException(x.getMessage());
        }
    }
}
