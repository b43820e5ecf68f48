/*
 * Two modes: backup with restore, or restore only.
 */
package com.welvolin.continuity.core.domain;

public enum BackupOptions
{
    BackupRestore, RestoreOnly;
}
