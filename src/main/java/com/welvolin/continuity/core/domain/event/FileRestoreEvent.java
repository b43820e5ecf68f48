package com.welvolin.continuity.core.domain.event;

/**
 * The restore of a single file.
 */
public class FileRestoreEvent extends Event
{
    private static final long serialVersionUID = -5196427007390520911L;
}
