package com.welvolin.continuity.core.domain.event;

/**
 * The backup of a single file.
 */
public class FileBackupEvent extends Event
{
    private static final long serialVersionUID = 2923440318471939418L;
}
