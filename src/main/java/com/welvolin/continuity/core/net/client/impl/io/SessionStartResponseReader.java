/*
 * Fills a caller-supplied SessionStatus from a session response, matching each start element's
 * full path under /session and copying its attributes into the status: account quota, server
 * version and compatibility, server free space, the FP checkpoint, and the list of resumable FP
 * file paths. Elements with other paths are ignored, and any parse failure becomes an IOException
 * with the original message.
 */
package com.welvolin.continuity.core.net.client.impl.io;

import com.welvolin.continuity.core.net.io.StaxReader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.SessionStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class SessionStartResponseReader extends StaxReader {

    private SessionStatus status;
    /**
     * Accumulates resumable file paths across calls, so status.resumable can be rebuilt as the
     * whole list after each file element.
     */
    private ArrayList<String> resumable = new ArrayList<String>();

    public SessionStartResponseReader(SessionStatus status) {
        super();
        if(status == null) {
            throw new IllegalArgumentException("Invalid account status");
        }
        this.status = status;
    }

    @Override
    public void startElement(String path, String name, Map<String, String> attributes) throws IOException {
        try {
            if(path.equals("/session/user/account")) {
                status.accountSize = Long.parseLong(attributes.get("size"));
                status.accountUsed = Long.parseLong(attributes.get("used"));
            } else if(path.equals("/session/server/version")) {
                // Joins major, minor and build with dots: major 2, minor 1 and build 7 give
                // "2.1.7", while an absent part appears as "null" through string concatenation.
                status.serverVersion = attributes.get("major");
                status.serverVersion += ".";
                status.serverVersion += attributes.get("minor");
                status.serverVersion += ".";
                status.serverVersion += attributes.get("build");
                status.serverCompatible = Boolean.parseBoolean(attributes.get("compatible"));
            } else if(path.equals("/session/server/account")) {
                status.serverFreeSpace = Long.parseLong(attributes.get("free"));
            } else if(path.equals("/session/checkpoints/FP")) {
                long ID = Long.parseLong(attributes.get("ID"));
                String timestamp = attributes.get("timestamp");
                String keyID = attributes.get("keyID");

                status.fpCheckPoint = new CheckPoint(ID, timestamp, keyID);
            } else if(path.equals("/session/resumable/FP/file")) {
                resumable.add(attributes.get("filepath"));
                // Copying the list on every file element keeps status.resumable complete at any
                // point; with no file elements it is left as it was.
                status.resumable = resumable.toArray(new String[0]);
            }
        } catch(Exception x) {
            throw new IOException(x.getMessage());
        }
    }
}
