/*
 * Keeps track of restore-queue directories: on Windows, a hidden ".cibecstmp" directory at the
 * root of the drive holding a restored file; on Mac and Unix, one "restorequeue" directory under
 * storeDir. The constructor scans the filesystem roots for queue directories that already exist
 * and records them. createQueue creates or reuses the directory for a restored file and records
 * it, and deleteQueues deletes the recorded directories recursively. Those two methods serialize
 * on a ReentrantLock, and the set itself is synchronized so getQueues readers see it outside the
 * lock.
 */
package com.welvolin.continuity.core.util;

import com.welvolin.continuity.common.util.OperatingSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;

/*
    Note, numerous FS security exceptions could occur within this class; figure out what to do
 */
public class RestoreQueueHandler
{
    /**
     * Directory name created at each Windows drive root that holds restored files.
     */
    private static final String WINDOWS_RESTORE_QUEUE_CONTEXT = ".cibecstmp";
    /**
     * Subdirectory of storeDir used as the single shared queue on Mac and Unix.
     */
    private static final String UNIX_RESTORE_QUEUE_CONTEXT = "restorequeue";
    /**
     * The LinkedHashSet keeps insertion order and drops duplicates, so repeated createQueue calls
     * for the same drive leave one entry.
     */
    private final Set<File> queues = Collections.synchronizedSet(new LinkedHashSet<File>());
    private final Lock lock = new ReentrantLock();

    private File storeDir;

    public RestoreQueueHandler(File storeDir)
    {
        super();
        this.storeDir = storeDir;
        // Must run after storeDir is assigned, because the Mac and Unix queue path is resolved
        // against storeDir.
        loadExistingQueues();
    }

    /*
        Returns a queue corresponding for the filesystem where this class's 'restoreFile' parameter resides.
        @param restoreFile A File object pertaining to the file that was restored.

        @return File The corresponding queue for the filesystem.

        @throws IllegalArgumentException When restoreFile object is null.
                IOException When the queue directory could not be created.
     */
    public File createQueue(File restoreFile) throws IOException
    {
        if(restoreFile == null)
            throw new IllegalArgumentException("restoreFile may not be null");

        lock.lock();
        try
        {
            File queue = null;
            // An OS that is none of Windows, Mac or Unix throws IllegalStateException, and the
            // finally still releases the lock.
            if(OperatingSystem.isWindows())
            {
                queue = createWindowsRestoreQueue(restoreFile);
            }
            else if(OperatingSystem.isMac() || OperatingSystem.isUnix())
            {
                queue = createUnixRestoreQueue();
            }
            else
            {
                    throw new IllegalStateException("Unknown operating system");
            }

            queues.add(queue);
            return queue;
        }
        finally
        {
            lock.unlock();
        }
    }

    private File createWindowsRestoreQueue(File restoreFile) throws IOException
    {
        // For example, C:\data\file.txt walks up to C:\, giving the queue C:\.cibecstmp.
        File root = getRootFile(restoreFile);
        File queue = getWindowsRestoreQueue(root);

        // An existing directory is reused as it is, and hiding happens only on first creation;
        // mkdirs returning false becomes an IOException.
        if(!queue.exists()) // doesn't exist; create it
        {
            if(!queue.mkdirs())
            {
                throw new IOException("Failed to create queue directory");
            }
            // hide the directory
            hideFile(queue);
        }

        return queue;
    }

    private File getWindowsRestoreQueue(File root)
    {
        return new File(root, WINDOWS_RESTORE_QUEUE_CONTEXT);
    }

    private File createUnixRestoreQueue() throws IOException
    {
        // restoreFile is not consulted, so every restored file on these systems shares this one
        // directory.
        File queue = getUnixRestoreQueue();

        if(!queue.exists()) // doesn't exist; create it
        {
            if(!queue.mkdirs())
            {
                throw new IOException("Failed to create queue directory");
            }
        }
        // TODO hide the directory

        return queue;
    }

    private File getUnixRestoreQueue()
    {
        return new File(storeDir, UNIX_RESTORE_QUEUE_CONTEXT);
    }

    public Set<File> getQueues()
    {
        // Read-only view over the live set, so it reflects queues added or deleted later.
        return Collections.unmodifiableSet(queues);
    }

    // returns the queues that were deleted and removed from the container; those that cannot be deleted remain in it.
    public Set<File> deleteQueues()
    {
        lock.lock();
        try
        {
            Set<File> deletedQueues = new LinkedHashSet<File>();

            if(!queues.isEmpty())
            {
                // The iterator's remove is used so entries can be dropped during the walk. A queue
                // that no longer exists counts as deleted, and one whose deletion throws
                // IOException stays in the set while the loop moves on.
                Iterator<File> queueIterator = queues.iterator();
                while(queueIterator.hasNext())
                {
                    File queue = queueIterator.next();
                    try
                    {
                        if(queue.exists())
                        {
                            FileUtils.deleteDirectory(queue);
                        }

                        // track the queues that were deleted successfully
                        queueIterator.remove();
                        deletedQueues.add(queue);
                    }
                    catch(IOException x)
                    {}
                }
            }

            return deletedQueues;
        }
        finally
        {
            lock.unlock();
        }
    }

    private void hideFile(File file)
    {
        if(file == null)
            throw new IllegalArgumentException("file may not be null");

        try
        {
            // The "dos:hidden" attribute belongs to the DOS attribute view used on Windows, and
            // any IOException is swallowed, so the queue still exists even if hiding fails.
            Files.setAttribute(file.toPath(), "dos:hidden", true);
        }
        catch(FileNotFoundException x)
        {
            // what can you do?
        }
        catch(IOException x)
        {
            // what can you do?
        }
    }

    private File getRootFile(File file)
    {
        if(file == null)
            throw new IllegalArgumentException("file may not be null");

        // Climbs getParentFile until it returns null: C:\x\y\z.txt goes to C:\x\y, then C:\x, then
        // C:\, whose parent is null.
        File rootFile = null;
        File tempFile = file;

        do
        {
            rootFile = tempFile;
        }
        while((tempFile = rootFile.getParentFile()) != null);

        return rootFile;
    }

    private void loadExistingQueues()
    {
        // On Mac and Unix every root maps to the same storeDir queue, so the contains check adds
        // it at most once.
        File[] roots = File.listRoots();
        if(roots != null)
        {
            for(File root : roots)
            {
                File queue = getPlatformDependentRestoreQueue(root);
                if(queue.exists())
                {
                    if(!queues.contains(queue))
                    {
                        queues.add(queue);
                    }
                }
            }
        }
    }

    /**
     * Uses the same OS dispatch as createQueue, but root is ignored outside Windows.
     */
    private File getPlatformDependentRestoreQueue(File root)
    {
        File queue = null;

        if(OperatingSystem.isWindows())
        {
            queue = getWindowsRestoreQueue(root);
        }
        else if(OperatingSystem.isMac() || OperatingSystem.isUnix())
        {
            queue = getUnixRestoreQueue();
        }
        else
        {
            throw new IllegalStateException("Unknown operating system");
        }

        return queue;
    }
}
