/*
 * Pairs a checkpoint id with the shortcut mappings read for it. Only the mappings have a getter.
 */
package com.welvolin.continuity.core.domain;

/**
 * The shortcut mappings read for a checkpoint.
 */
public class ShortcutMappingsAtCheckpoint
{

    private Long checkpointID;

    private ShortcutMappings shortcutMappings;

    public ShortcutMappingsAtCheckpoint(Long checkpointID, ShortcutMappings shortcutMappings)
    {
        this.checkpointID = checkpointID;
        this.shortcutMappings = shortcutMappings;
    }

    public ShortcutMappings getShortcutMappings()
    {
        return shortcutMappings;
    }
}
