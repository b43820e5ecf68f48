/*
 * Wraps the set of shortcut folders recorded for a checkpoint.
 */
package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.util.Set;

/**
 * The shortcut folders of a checkpoint.
 */
public class ShortcutMappings implements Serializable
{

    private static final long serialVersionUID = 2133119717625823848L;

    private Set<ShortcutFolder> folders;

    public ShortcutMappings(Set<ShortcutFolder> folders)
    {
        // The set is kept as given, not copied, so later changes by the caller show here.
        this.folders = folders;
    }

    public Set<ShortcutFolder> getFolders()
    {
        return folders;
    }
}
