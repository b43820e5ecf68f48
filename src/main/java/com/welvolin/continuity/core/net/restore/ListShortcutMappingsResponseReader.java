/*
 * Parses the response to a shortcut-mappings request and delivers one ShortcutMappingsAtCheckpoint
 * per checkpoint element. Opening a checkpoint records its ID and starts an empty sorted set. Each
 * nested folder element adds a shortcut/path pair to that set. Closing the checkpoint wraps the
 * set together with the ID and hands it to the listener. The two fields carry this state between
 * callbacks, so elements must arrive in document order.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.domain.ShortcutMappingsAtCheckpoint;
import com.welvolin.continuity.core.net.io.StaxReader;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.util.Assert;

/**
 * Reads a list of <i>shortcut mappings</i> to associate a folder path with its corresponding user shortcut.
 * Each mapping is returned to the {@linkplain RecordSetListener} as each <i>checkpoint</i> is read
 * from the BRS response XML.
 */
public class ListShortcutMappingsResponseReader extends StaxReader
{
    /**
     * Checked non-null at construction.
     */
    private RecordSetListener<ShortcutMappingsAtCheckpoint> handler;
    
    private Long checkpointID;
    private Set<ShortcutFolder> folders;
    
    public ListShortcutMappingsResponseReader(RecordSetListener<ShortcutMappingsAtCheckpoint> handler)
    {
        Assert.notNull(handler, "The handler must be specified.");
        this.handler = handler;
    }

    @Override
    public void startElement(String path, String name, Map<String, String> attributes)
            throws IOException
    {
        try {
            if (path.equals("/list/shortcut-mappings")) {
                // Ignored...
            } else if (path.equals("/list/shortcut-mappings/checkpoint")) {
                // A missing or non-numeric ID throws NumberFormatException, which is rethrown
                // below as an IOException with the cause attached.
                checkpointID = Long.parseLong(attributes.get("ID"));
                // A fresh set per checkpoint keeps folders from leaking between checkpoints.
                // TreeSet orders entries by ShortcutFolder's natural ordering and keeps only one
                // of any entries that compare equal.
                folders = new TreeSet<ShortcutFolder>();
            } 
            else if (path.equals("/list/shortcut-mappings/checkpoint/folder")) {
                String folderShortcut = attributes.get("shortcut");
                String folderPath = attributes.get("path");
                // A folder element outside a checkpoint finds folders null; the
                // NullPointerException is reported as an IOException.
                folders.add(new ShortcutFolder(folderShortcut, folderPath));
            } else {
                // Nothing relevant in this XML element..
            }
        } catch (Exception x) {
            throw new IOException(x.getMessage(), x);
        }
    }
    
    @Override
    public void endElement(String path,String name) throws IOException
    {
        if (path.equals("/list/shortcut-mappings/checkpoint")) {
            if (handler != null) {
                // A checkpoint with no folder children still produces a record whose mappings hold
                // an empty set.
                ShortcutMappings shortcutMappings = new ShortcutMappings(folders);
                ShortcutMappingsAtCheckpoint mappingsAtCheckpoint = new ShortcutMappingsAtCheckpoint(checkpointID, shortcutMappings);
                handler.next(mappingsAtCheckpoint);
            }
        }
    }
}
