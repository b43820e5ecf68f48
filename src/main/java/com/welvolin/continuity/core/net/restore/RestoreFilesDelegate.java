/*
 * Restores the newest checkpoint of an account into a new folder, either as plain files with their
 * dates set or, when shippable, as entries written through a manifest file named restore.mf.
 * restoreFiles opens a session, fetches the latest checkpoint and its shortcut mappings, then
 * performRestore saves the server's restore list to a temporary file of serialized headers ending
 * in an "EOF" marker and replays it through FileProcessor one header at a time. The abort flag,
 * the client and the current RestoreHandler are shared fields, so abort cancels the client and the
 * running download, and checkAborted is polled between steps. A file that fails with a request or
 * I/O error is skipped and reported to the notification listener instead of ending the run.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.domain.ShortcutMappingsAtCheckpoint;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.restore.RestoreHandler;
import com.welvolin.continuity.core.util.AbortableContext;
import com.welvolin.continuity.core.util.FileDestination;
import com.welvolin.continuity.core.util.FilePathEncoder;
import com.welvolin.continuity.core.util.Monitor;
import com.welvolin.continuity.core.util.PathSpec;
import com.welvolin.continuity.core.util.RestoreQueueHandler;
import com.welvolin.continuity.core.util.SpecifiedFileDestination;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.apache.log4j.Logger;

public class RestoreFilesDelegate implements AbortableContext {

    private static final String                          VERSION                  = "5.5.0";
    private static final String                          BUILD_ID                 = "0";
    private static final int                             CONNECTION_TIMEOUT       = 15000;
    private static final int                             RETRIES                  = 3;

    /**
     * Minute-resolution stamp used in the export folder name; a checkpoint taken at 14:05 gives a
     * name ending in -1405, so two restores of the same checkpoint produce the same name and the
     * second is refused.
     */
    private static final FastDateFormat                  DATE_FORMAT              = FastDateFormat.getInstance("yyyyMMdd-HHmm");

    private static final Logger                          log                      = Logger.getLogger(RestoreFilesDelegate.class);

    private final String                                 host;
    private final int                                    port;
    private final Monitor                                monitor;
    private boolean                                      dedupeEnabled;
    /**
     * Volatile so an abort() from another thread is seen by checkAborted in the restoring thread.
     */
    private volatile boolean                             abort                    = false;
    /**
     * Handler of the file currently downloading, replaced for each file by handleFile so that
     * abort() can reach the transfer in progress.
     */
    private RestoreHandler                               handler;
    /**
     * Built on each restoreFiles call by initRestoreClient; while it is null, getRestoreClient
     * throws.
     */
    private RestoreClient                                restoreClient;
    private BrsClientAdapter                             listener;
    private RestoreNotificationListener                  restoreNotificationListener;

    public RestoreFilesDelegate(String host, int port, Monitor monitor) {
        this(host, port, monitor, null);
    }

    public RestoreFilesDelegate(String host, int port, Monitor monitor, RestoreNotificationListener restoreNotificationListener) {
        this(host, port, monitor, restoreNotificationListener, false);
    }

    /**
     * dedupeEnabled is handed to every RestoreHandler built in handleFile.
     */
    public RestoreFilesDelegate(String host, int port, Monitor monitor, RestoreNotificationListener restoreNotificationListener, boolean dedupeEnabled) {
        this.host = host;
        this.port = port;
        this.monitor = monitor;
        this.listener = new BrsClientAdapter();
        this.setRestoreNotificationListener(restoreNotificationListener);
        this.dedupeEnabled = dedupeEnabled;
    }

    public void setRestoreNotificationListener(RestoreNotificationListener restoreNotificationListener) {
        // A null listener is replaced by a no-op one so processRestoreList can call it without
        // checks.
        this.restoreNotificationListener = restoreNotificationListener != null ? restoreNotificationListener : new NullRestoreNotificationListener();
    }

    /**
     * Restores into destinationDir/username-yyyyMMdd-HHmm and throws FolderAlreadyExistsException
     * if that folder exists, so an earlier export is never merged into. includeDeleted is
     * forwarded to the restore list request and shippable selects manifest output. The session is
     * ended in finally even when a step aborts or fails.
     */
    public void restoreFiles(String username, String password, char[] encryptionKey, File destinationDir, boolean includeDeleted, boolean shippable) throws IOException, ProcessAbortedException {
        // Must run before startSession, because getRestoreClient throws while no client exists.
        this.initRestoreClient(username, password);

        try {
            this.getRestoreClient().startSession(this.listener);
            // Abort is polled between network steps so a cancel takes effect before the next
            // request.
            this.checkAborted();

            CheckPoint latestCheckPoint = this.getLatestCheckPoint();
            if (latestCheckPoint == null)
                throw new RuntimeException("The account has no checkpoint to restore.");
            this.checkAborted();

            // May be null when the server returns no mappings; it is only passed on to the
            // manifest.
            ShortcutMappings shortcutMappings = getShortcutMappings(latestCheckPoint.getID());
            this.checkAborted();

            File exportDir = new File(destinationDir, String.format("%s-%s", username, DATE_FORMAT.format(latestCheckPoint.getTimeStamp())));
            if (exportDir.exists())
                throw new FolderAlreadyExistsException("The destination path already exists.");
            if (exportDir.exists() || exportDir.mkdirs()) {
                performRestore(latestCheckPoint, shortcutMappings, encryptionKey, exportDir, includeDeleted, shippable);
            } else {
                throw new RuntimeException("The destination path could not be created.");
            }
        } finally {
            this.getRestoreClient().endSession(this.listener);
        }
    }

    /**
     * Works in two passes: the whole list is first saved to a temp file so the header count is
     * known for the monitor total, then it is replayed. ProcessAbortedException propagates
     * unchanged; any other exception, including an I/O failure writing the list, is wrapped in
     * RuntimeException.
     */
    private void performRestore(CheckPoint latestCheckPoint, ShortcutMappings shortcutMappings, char[] encryptionKey, File destinationDir, boolean includeDeleted, boolean shippable) throws ProcessAbortedException {
        ShippableManifest manifest = null;
        File restoreListFile = null;
        try {
            // The same random id names the temp list and is given to FileProcessor for its queue
            // paths.
            String identifier = UUID.randomUUID().toString();
            restoreListFile = File.createTempFile(identifier, ".restore.list.tmp");
            long numberOfFiles = writeRestoreList(this.getRestoreClient(), this.listener, latestCheckPoint, includeDeleted, restoreListFile);
            manifest = createManifestIfRequired(shortcutMappings, destinationDir, shippable, numberOfFiles, encryptionKey);

            // Try-with-resources deletes the restore queues even when processing fails or aborts.
            try (FileProcessor fileProcessor = new FileProcessor(destinationDir, identifier, encryptionKey, numberOfFiles, manifest, listener)) {
                processRestoreList(restoreListFile, fileProcessor);
            }
            // Closed here so an error from close reaches the catch; the quiet close in finally
            // covers paths that never got this far.
            if (manifest != null)
                manifest.close();
        } catch (ProcessAbortedException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(manifest);
            // The temp list is removed whatever the outcome.
            FileUtils.deleteQuietly(restoreListFile);
        }
    }

    private ShippableManifest createManifestIfRequired(ShortcutMappings shortcutMappings, File destinationDir, boolean shippable, long numberOfFiles, char[] encryptionKey) {
        if (shippable)
            return ShippableManifest.forWriting(new File(destinationDir, "restore.mf"), shortcutMappings, encryptionKey);

        return null;
    }

    /**
     * Serializes each BackupFileHeader the server delivers as a Java object, writes the string
     * "EOF" as terminator and returns how many headers were written. The count lives in a
     * one-element array because the anonymous listener cannot assign a local variable.
     */
    private long writeRestoreList(RestoreClient restoreClient, BrsClientAdapter listener, CheckPoint checkPoint, boolean includeDeleted, File restoreListFile) throws IOException {
        ObjectOutputStream out = null;
        final long[] count = new long[] { 0 };
        try {
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(restoreListFile)));
            final ObjectOutputStream finalOut = out;
            restoreClient.getRestoreList(new ArrayList<>(), null, checkPoint, new RecordSetListener<BackupFileHeader>() {

                @Override
                public void next(BackupFileHeader record) {
                    try {
                        count[0]++;
                        finalOut.writeObject(record);
                    } catch (IOException e) {
                        // Rethrown unchecked because next cannot declare IOException.
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void endOfList() {
                }
            }, listener, includeDeleted);
            // Terminator read by processRestoreList; without it readObject would fail at end of
            // stream instead of stopping.
            out.writeObject("EOF");
        } finally {
            IOUtils.closeQuietly(out);
        }
        return count[0];
    }

    /**
     * Reads objects until the "EOF" string; other strings are ignored and headers go to
     * FileProcessor. A RequestFailedException or IOException for one file is logged and reported
     * as skipped and the loop continues, while ProcessAbortedException and unchecked exceptions
     * end the loop.
     */
    private void processRestoreList(File restoreListFile, FileProcessor fileProcessor) throws IOException, ProcessAbortedException {
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(restoreListFile)));
        try {
            boolean eof = false;
            while (!eof) {
                Object record = in.readObject();
                if (record instanceof String) {
                    // Case-insensitive match of the marker written by writeRestoreList.
                    eof = ("EOF".equalsIgnoreCase((String) record));
                } else if (record instanceof BackupFileHeader) {
                    BackupFileHeader fileHeader = (BackupFileHeader) record;
                    try {
                        fileProcessor.next(fileHeader);
                        restoreNotificationListener.fileSucceeded(fileHeader);
                    } catch (RequestFailedException | IOException e) {
                        // Skip this file
                        log.warn("Skipping, failed file: " + fileHeader.getDirectory() + File.separator + fileHeader.getFilename());
                        restoreNotificationListener.fileSkipped(fileHeader, e);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private void initRestoreClient(String username, String password) {
        // Replaced on every restoreFiles call, so abort() cancels only the most recent client.
        this.restoreClient = new RestoreClient(host, port, username, password, true, new String[] { host });
        this.restoreClient.setConnectionTimeout(CONNECTION_TIMEOUT);
        this.restoreClient.setRetries(RETRIES);
        this.restoreClient.setVersion(VERSION);
        this.restoreClient.setBuildId(BUILD_ID);
    }

    private RestoreClient getRestoreClient() {
        if (this.restoreClient != null)
            return this.restoreClient;
        else
            throw new RuntimeException("The restore client should have been initialised.");
    }

    /**
     * Collects whatever checkpoints listCheckPoints(1, ...) delivers and returns the first, or
     * null when none arrive.
     */
    private CheckPoint getLatestCheckPoint() {
        final List<CheckPoint> checkpoints = new ArrayList<CheckPoint>();
        this.getRestoreClient().listCheckPoints(1, new RecordSetListener<CheckPoint>() {

            @Override
            public void next(CheckPoint checkPoint) {
                checkpoints.add(checkPoint);
            }

            @Override
            public void endOfList() {

            }
        }, this.listener);
        return checkpoints.isEmpty() ? null : checkpoints.get(0);
    }

    /**
     * Returns the mappings of the first record delivered for the checkpoint, or null when none
     * arrive.
     */
    private ShortcutMappings getShortcutMappings(long checkpointId) {
        final List<ShortcutMappings> shortcutMappings = new ArrayList<ShortcutMappings>();
        this.getRestoreClient().shortcutMappings(checkpointId, new RecordSetListener<ShortcutMappingsAtCheckpoint>() {

            @Override
            public void next(ShortcutMappingsAtCheckpoint object) {
                shortcutMappings.add(object.getShortcutMappings());
            }

            @Override
            public void endOfList() {

            }
        }, this.listener);
        return shortcutMappings.isEmpty() ? null : shortcutMappings.get(0);
    }

    @Override
    public boolean isAborted() {
        return this.abort;
    }

    @Override
    public void checkAborted() throws ProcessAbortedException {
        if (this.isAborted())
            throw new ProcessAbortedException(this);
    }

    /**
     * Sets the flag first so polling loops see it, then cancels the client and the current file's
     * handler; both are null-checked, so this also works before a restore has started.
     */
    @Override
    public void abort() {
        this.abort = true;

        if (this.restoreClient != null)
            this.restoreClient.cancel();

        if (this.handler != null)
            this.handler.abort();
    }

    /**
     * Turns each header into a directory or file at the destination, or into a manifest entry when
     * a manifest was given. The monitor counts headers, not bytes: its total is the number of
     * headers and each successful header adds 1.
     */
    private class FileProcessor implements Closeable {

        /**
         * Sequence number for PathSpec, incremented before each file, so the first file uses 1.
         */
        private long                         id = 0;
        private final FileDestination        destination;
        private final String                 identifier;
        private final char[]                 encryptionKey;
        private final BrsClientAdapter       listener;
        private final FilePathEncoder        filePathEncoder;
        private final RestoreQueueHandler    restoreQueueHandler;
        private final boolean                shippable;
        private final ShippableManifest      manifest;

        public FileProcessor(File destinationDir, String identifier, char[] encryptionKey, long numberOfFiles, ShippableManifest manifest, BrsClientAdapter listener) {
            this.manifest = manifest;
            this.shippable = manifest != null;
            this.destination = new SpecifiedFileDestination(destinationDir, true, !this.shippable);
            this.restoreQueueHandler = new RestoreQueueHandler(destinationDir);
            this.identifier = identifier;
            this.encryptionKey = encryptionKey;
            this.listener = listener;
            this.filePathEncoder = new FilePathEncoder(destinationDir);
            this.count(numberOfFiles);
        }

        private void count(long count) {
            if (monitor != null) {
                monitor.setTotalBytes(count);
                monitor.incrementBytesProcessed(0L);
            }
        }

        public void next(BackupFileHeader header) throws ProcessAbortedException, IOException {
            // Checked before each header, so an abort stops at the next entry; the exception
            // passes through the skip handling in processRestoreList.
            checkAborted();
            if (header.isFile()) {
                handleFile(header);
            } else {
                handleDirectory(header);
            }

            // Only reached when the header succeeded, so a failed or skipped file is not counted.
            if (monitor != null)
                monitor.incrementBytesProcessed(1L);
        }

        /**
         * Downloads one file version through a new RestoreHandler into either the destination file
         * or a manifest transaction stream. On any failure the transaction is marked for rollback,
         * the partly written file deleted and the exception rethrown; on success the creation and
         * modification dates are copied from the header.
         */
        private void handleFile(BackupFileHeader header) throws IOException {
            File destinationFile = this.destination.getDestinationFile(header.getDirectory(), header.getFilename());
            File parentFile = destinationFile.getParentFile();
            // Parent folders are made on demand so a file does not depend on its directory header
            // being handled first.
            if (!parentFile.exists())
                Files.createDirectories(parentFile.toPath());

            // For example, identifier abc and the third file give PathSpec("fp", "abc", 3),
            // keeping each file's work path distinct within this restore.
            PathSpec pathSpec = new PathSpec("fp", this.identifier, ++this.id);
            File buildFile = new File(this.filePathEncoder.encodeRestoreQueueFilePath(destinationFile, pathSpec, this.restoreQueueHandler));

            OutputStream outputStream = null;
            ShippableManifest.Transaction tx = null;
            Exception cause = null;
            try {
                if (this.shippable) {
                    tx = this.manifest.writeEntry(header);
                    outputStream = tx.getOutputStream();
                } else {
                    outputStream = new FileOutputStream(destinationFile);
                }

                // Stored in the outer field so abort() can reach the download in progress.
                handler = new RestoreHandler(outputStream, buildFile, this.encryptionKey, dedupeEnabled);
                getRestoreClient().getall(header.getDirectory(), header.getFilename(), header.getVersion().getVersion(), handler, this.listener);
            } catch (Exception e) {
                if (tx != null)
                    tx.setRollback();
                // Recorded so the finally block can choose between deleting the file and setting
                // its dates.
                cause = e;
                throw e;
            } finally {
                // Streams and transaction are closed before the file is deleted or its dates set.
                IOUtils.closeQuietly(outputStream);
                IOUtils.closeQuietly(tx);
                cleanupTemporaryFiles();
                if (cause != null)
                    cleanupDestinationFile(destinationFile); // Remove failed files
                else
                    updateFileMetaData(header, destinationFile);
            }

        }

        /**
         * Skipped for manifest output, where nothing is written to destinationFile.
         */
        private void updateFileMetaData(BackupFileHeader header, File destinationFile) {
            if (!this.shippable) {
                FileAttributes attributes = header.getAttributes();
                if (attributes != null) {
                    try {
                        FileUtil.setFileCreationDate(destinationFile, attributes.createdDate);
                        FileUtil.setFileModifiedDate(destinationFile, attributes.modifiedDate);
                    } catch (Exception ex) {
                        // We don't bail the restore, just worry about the file attribute preservation
                    }
                }
            }
        }

        private void cleanupDestinationFile(File destinationFile) {
            if (destinationFile != null && destinationFile.exists())
                destinationFile.delete();
        }

        private void cleanupTemporaryFiles() {
            if (handler != null)
                handler.cleanup();
        }

        /**
         * In manifest mode a directory becomes an entry and nothing is created on disk; otherwise
         * the folder is made if missing, and the IOException thrown here turns into a skipped
         * entry upstream.
         */
        private void handleDirectory(BackupFileHeader header) throws IOException {
            File destDir = destination.getDestinationDir(header.getDirectory());
            if (this.shippable) {
                ShippableManifest.Transaction tx = null;
                try {
                    tx = this.manifest.writeEntry(header);
                } catch (Exception e) {
                    if (tx != null)
                        tx.setRollback();
                    throw e;
                } finally {
                    if (tx != null)
                        tx.close();
                }
            } else if (!destDir.exists() && !destDir.mkdirs())
                throw new IOException("Could not create destination directory '" + destDir + "'");
        }

        @Override
        public void close() {
            // Removes the restore queues under the destination once every header is handled.
            this.restoreQueueHandler.deleteQueues();
        }
    }

    /**
     * No-op listener used when none is supplied.
     */
    private static class NullRestoreNotificationListener implements RestoreNotificationListener {

        @Override
        public void fileSkipped(BackupFileHeader fileHeader, Throwable e) {
        }

        @Override
        public void fileSucceeded(BackupFileHeader fileHeader) {
        }

    }

    /**
     * Unchecked, so restoreFiles throws it without declaring it; callers can catch it to tell an
     * existing target folder apart from other failures.
     */
    public static class FolderAlreadyExistsException extends RuntimeException {
        public FolderAlreadyExistsException(String message) {
            super(message);
        }

        public FolderAlreadyExistsException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
