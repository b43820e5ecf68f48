/*
 * Callback told, for each restored entry, whether it succeeded or was skipped, with the error
 * causing the skip.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.net.shared.BackupFileHeader;

public interface RestoreNotificationListener {

    public void fileSkipped(BackupFileHeader fileHeader, Throwable e);

    public void fileSucceeded(BackupFileHeader fileHeader);

}
