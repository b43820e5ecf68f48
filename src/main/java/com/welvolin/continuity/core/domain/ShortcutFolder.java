package com.welvolin.continuity.core.domain;

import java.io.Serializable;

/**
 * A folder path and the user shortcut it corresponds to.
 */
public class ShortcutFolder implements Comparable<ShortcutFolder>, Serializable
{

    private static final long serialVersionUID = -2863825609034643540L;

    // The user shortcut
    private String shortcut;

    // The folder path the shortcut stands for
    private String path;

    public ShortcutFolder(String shortcut, String path)
    {
        this.shortcut = shortcut;
        this.path = path;
    }

    public String getShortcut()
    {
        return shortcut;
    }

    public String getPath()
    {
        return path;
    }

    public int compareTo(ShortcutFolder other)
    {
        int result = shortcut.compareTo(other.shortcut);
        return result != 0 ? result : path.compareTo(other.path);
    }
}
