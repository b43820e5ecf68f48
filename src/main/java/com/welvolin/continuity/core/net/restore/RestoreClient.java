/*
 * Exposes restore operations for an agent account on top of BaseClient, which connects to the
 * "/agent/brs" path in the "agent" realm. The constructor builds four request implementations from
 * the manager, client and url that BaseClient holds, and each public method hands its work to one
 * of them. The version, build-id and URL setters copy the new value into all four, because each
 * keeps its own copy. Each public request wraps the caller's BrsClientListener in a new
 * WorkaroundListener for that call. cancel() stops only the file-fetch and listing
 * implementations.
 */
package com.welvolin.continuity.core.net.restore;

import com.welvolin.continuity.core.domain.ShortcutMappingsAtCheckpoint;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.client.BaseClient;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.WorkaroundListener;
import com.welvolin.continuity.core.net.client.impl.SessionImpl;
import com.welvolin.continuity.core.net.client.util.CompatibilityMatrix;
import com.welvolin.continuity.core.net.shared.AccountStatus;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.core.net.shared.FileHeader;
import com.welvolin.continuity.core.net.shared.SelectionItem;
import com.welvolin.continuity.core.net.shared.SessionStatus;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.AgentCompatibilityMatrix;
import com.welvolin.continuity.core.util.StreamUtils;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Client for restore sessions: listing checkpoints and fetching backed-up files.
 */
public class RestoreClient extends BaseClient {
    /**
     * Path handed to BaseClient along with REALM; the base class sets the url field that every
     * implementation below receives.
     */
    private static final String URL = "/agent/brs";
    private static final String REALM = "agent";

    /**
     * Handles session start and end; like the other three fields, it is created once in the
     * constructor and replaced by nothing in this class.
     */
    private SessionImpl sessionImpl = null;
    /**
     * Serves every file download and the test download; cancel() reaches it.
     */
    private FileGetImpl getImpl = null;
    /**
     * Serves every listing, restore-list and shortcut-mapping query; cancel() reaches it.
     */
    private ListImpl listImpl = null;
    /**
     * Serves ping and authenticate; cancel() does not reach it.
     */
    private GeneralImpl generalImpl = null;

    /**
     * Constructs a <code>RestoreClient</code>
     *
     * @param hostName server host name to connect to.
     * @param port     server port
     * @param loginID  agent's id
     * @param password agent's password.
     * @param ssl      true to use SSL, false otherwise.
     * @param hosts    an array of hosts
     * @throws IllegalArgumentException when a parameter is rejected.
     */
    public RestoreClient(String hostName, int port, String loginID, String password, boolean ssl, String[] hosts)
            throws IllegalArgumentException {
        super(hostName, port, URL, REALM, loginID, password, ssl, hosts);
        // Runs after super(...), which sets manager, client and url. All four implementations
        // share these same references but keep their own version, build id and URL, so the setters
        // below must update each of them.
        sessionImpl = new SessionImpl(manager, client, url);
        getImpl = new FileGetImpl(manager, client, url);
        listImpl = new ListImpl(manager, client, url);
        generalImpl = new GeneralImpl(manager, client, url);
    }

    /**
     * Sets the version and passes it on to every request implementation.
     */
    @Override
    public void setVersion(String version) {
        super.setVersion(version);
        // Passes this.version rather than the parameter, so each implementation gets whatever
        // value super.setVersion stored in the field.
        sessionImpl.setVersion(this.version);
        getImpl.setVersion(this.version);
        listImpl.setVersion(this.version);
        generalImpl.setVersion(this.version);
    }

    /**
     * Same pattern as setVersion: the base class stores the value first, then the stored field is
     * copied into all four implementations.
     */
    @Override
    public void setBuildId(String buildId) {
        super.setBuildId(buildId);
        sessionImpl.setBuildId(this.buildId);
        getImpl.setBuildId(this.buildId);
        listImpl.setBuildId(this.buildId);
        generalImpl.setBuildId(this.buildId);
    }

    /**
     * Same pattern for the URL. Skipping any one of the four lines would leave that implementation
     * sending requests to the old URL.
     */
    @Override
    public void setURL(String url) {
        super.setURL(url);
        sessionImpl.setURL(this.url);
        getImpl.setURL(this.url);
        listImpl.setURL(this.url);
        generalImpl.setURL(this.url);
    }

    /**
     * Uses a new AgentCompatibilityMatrix as the default; callers needing another matrix use the
     * overload below.
     */
    public SessionStatus startSession(BrsClientListener listener)
            throws RequestFailedException, ClientException {
        return startSession(new AgentCompatibilityMatrix(), listener);
    }

    public SessionStatus startSession(CompatibilityMatrix matrix, BrsClientListener listener)
            throws RequestFailedException, ClientException {
        // The wrapper is created outside the try block, so it exists before startRestore runs.
        WorkaroundListener wl = new WorkaroundListener(listener);
        try {
            return sessionImpl.startRestore(matrix, wl);
        } finally {
            // Runs whether startRestore returns or throws, so cancel is called on this call's
            // wrapper in both cases.
            wl.cancel();
        }
    }

    public void endSession(BrsClientListener listener)
            throws RequestFailedException, ClientException {
        WorkaroundListener wl = new WorkaroundListener(listener);
        try {
            // The false flag is passed as is to SessionImpl.end; the wrapper is cancelled in
            // finally, the same way as in startSession.
            sessionImpl.end(wl, false);
        } finally {
            wl.cancel();
        }
    }

    /**
     * The whole file body is written to os, and the stream is closed afterwards on success or
     * failure, so the caller must not keep writing to it.
     */
    public BackupFileHeader get(OutputStream os, String directory, String filename, int version,
                                BrsClientListener listener)
            throws ClientException, RequestFailedException {
        try {
            // Turns the int version into Version(version, 0); for example, version 4 is requested
            // as Version(4, 0).
            return getImpl.fetch(os, directory, filename, new Version(version, 0), new WorkaroundListener(listener));
        } finally {
            // Closes the caller's stream even when fetch throws, so the stream is never left open
            // after this method.
            StreamUtils.close(os);
        }
    }

    public void getall(String directory, String filename, int version, GetFileHandler handler,
                       BrsClientListener listener) throws RequestFailedException, ClientException {
        // Passes null as the start version and Version(version, 0) as the end. The range overload
        // below fills both; for example, startVer 2 and endVer 5 become Version(2, 0) and
        // Version(5, 0).
        getImpl.fetchall(handler, directory, filename, null, new Version(version, 0), new WorkaroundListener(listener));
    }

    public void getall(String directory, String filename, int startVer, int endVer, GetFileHandler handler,
                       BrsClientListener listener) throws RequestFailedException, ClientException {
        getImpl.fetchall(handler, directory, filename, new Version(startVer, 0), new Version(endVer, 0),
                new WorkaroundListener(listener));
    }

    /**
     * Takes the same arguments as the range form of getall but calls getImpl.test instead of
     * fetchall.
     */
    public void testget(String directory, String filename, int startVer, int endVer, GetFileHandler handler,
                        BrsClientListener listener) throws RequestFailedException, ClientException {
        getImpl.test(handler, directory, filename, new Version(startVer, 0), new Version(endVer, 0),
                new WorkaroundListener(listener));
    }

    public void listCheckPoints(RecordSetListener<CheckPoint> handler, BrsClientListener listener)
            throws RequestFailedException, ClientException {
        // A null count is passed where the overload below passes Integer.valueOf(numCks). The
        // difference between the two is decided in ListImpl.
        listImpl.checkpoints(null, handler, new WorkaroundListener(listener));
    }

    public void listCheckPoints(int numCks, RecordSetListener<CheckPoint> handler, BrsClientListener listener)
            throws RequestFailedException, ClientException {
        listImpl.checkpoints(Integer.valueOf(numCks), handler, new WorkaroundListener(listener));
    }

    /**
     * Forwards the date bounds unchanged; this class does not check whether start is before end.
     */
    public void listCheckPoints(Date start, Date end, RecordSetListener<CheckPoint> handler,
                                BrsClientListener listener) throws RequestFailedException, ClientException {
        listImpl.checkpoints(start, end, handler, new WorkaroundListener(listener));
    }

    public void listFileVersions(FileHeader file, RecordSetListener<BackupFileHeader> handler,
                                 BrsClientListener listener) throws RequestFailedException, ClientException {
        listImpl.fileVersions(file, handler, new WorkaroundListener(listener));
    }


    public void listCheckPointItems(CheckPoint ck, int maxDepth, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
        // Passes a new empty folder list where the next overloads pass one or more folders;
        // maxDepth is forwarded unchanged.
        listImpl.checkpointItems(ck, new ArrayList<DirHeader>(), maxDepth, handler, new WorkaroundListener(listener));
    }

    public void listCheckPointItems(CheckPoint ck, DirHeader folder, int maxDepth, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
        // Arrays.asList makes a fixed-size list of one element; if folder is null, the list holds
        // a single null entry.
        listImpl.checkpointItems(ck, Arrays.asList(folder), maxDepth, handler, new WorkaroundListener(listener));
    }

    public void listCheckPointItems(CheckPoint ck, List<DirHeader> folders, int maxDepth, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
        listImpl.checkpointItems(ck, folders, maxDepth, handler, new WorkaroundListener(listener));
    }

    public void listCheckPointFolders(CheckPoint ck, int maxDepth, RecordSetListener<DirHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
        // Mirrors listCheckPointItems: an empty list, a single folder or the caller's list, but
        // the handler receives DirHeader records.
        listImpl.checkpointFolders(ck, new ArrayList<DirHeader>(), maxDepth, handler, new WorkaroundListener(listener));
    }

    public void listCheckPointFolders(CheckPoint ck, DirHeader folder, int maxDepth, RecordSetListener<DirHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
        listImpl.checkpointFolders(ck, Arrays.asList(folder), maxDepth, handler, new WorkaroundListener(listener));
    }

    public void listCheckPointFolders(CheckPoint ck, List<DirHeader> folders, int maxDepth, RecordSetListener<DirHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
        listImpl.checkpointFolders(ck, folders, maxDepth, handler, new WorkaroundListener(listener));
    }

    public void listCheckPointFiles(CheckPoint ck, DirHeader folder, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
        // No depth parameter here, unlike the item and folder listings.
        listImpl.checkpointFiles(ck, Arrays.asList(folder), handler, new WorkaroundListener(listener));
    }

    public void listCheckPointFiles(CheckPoint ck, List<DirHeader> folders, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
        listImpl.checkpointFiles(ck, folders, handler, new WorkaroundListener(listener));
    }

    public void listMatchingFiles(String filterText, boolean withCase, int maxLimit, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
        // A null checkpoint is passed here; the next overload passes the caller's ck.
        listImpl.matchingFiles(filterText, withCase, maxLimit, null, handler, new WorkaroundListener(listener));
    }

    public void listMatchingFiles(String filterText, boolean withCase, int maxLimit, CheckPoint ck, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener) throws RequestFailedException, ClientException {
        listImpl.matchingFiles(filterText, withCase, maxLimit, ck, handler, new WorkaroundListener(listener));
    }

    public void getRestoreList(List<SelectionItem> items, List<AbstractFilter> filters,
                               RecordSetListener<BackupFileHeader> handler, BrsClientListener listener,
                               String searchText, boolean allSelected) throws RequestFailedException, ClientException {
        // Delegates to the full overload with a null checkpoint.
        getRestoreList(items, filters, null, handler, listener, searchText, allSelected);
    }

    public void getRestoreList(List<SelectionItem> items, List<AbstractFilter> filters, CheckPoint checkPoint, RecordSetListener<BackupFileHeader> handler, BrsClientListener listener, boolean allSelected) throws RequestFailedException, ClientException {
        // Delegates to the full overload with a null search text.
        getRestoreList(items, filters, checkPoint, handler, listener, null, allSelected);
    }

    public void getRestoreList(List<SelectionItem> items, List<AbstractFilter> filters, CheckPoint checkPoint,
                               RecordSetListener<BackupFileHeader> handler, BrsClientListener listener,
                               String searchText, boolean allSelected) throws RequestFailedException, ClientException {
        if (items == null) new IllegalArgumentException("Invalid selection list");
        // Each call gets a new empty Vector<File>, so no state from earlier restore-list requests
        // is carried into this one.
        listImpl.restoreList(items, filters, checkPoint, new Vector<File>(), handler, new WorkaroundListener(listener), searchText, allSelected);
    }

    public long getRestoreListSize(List<SelectionItem> items, List<AbstractFilter> filters,
                                   CheckPoint checkPoint, BrsClientListener listener, boolean allSelected)
            throws RequestFailedException, ClientException {
        if (items == null) new IllegalArgumentException("Invalid selection list");
        // Passes a null search text alongside the checkpoint; the overload below does the reverse.
        // Both hand restoreListSize a new empty Vector<File>.
        return listImpl.restoreListSize(items, filters, checkPoint, null, new Vector<File>(), new WorkaroundListener(listener), allSelected);
    }

    /**
     * Declares only RequestFailedException, whereas the checkpoint overload above also declares
     * ClientException.
     */
    public long getRestoreListSize(List<SelectionItem> items, List<AbstractFilter> filters,
                                   String searchText, BrsClientListener listener, boolean allSelected)
            throws RequestFailedException {
        if (items == null) new IllegalArgumentException("Invalid selection list");
        return listImpl.restoreListSize(items, filters, null, searchText, new Vector<File>(), new WorkaroundListener(listener), allSelected);
    }

    public void shortcutMappings(Long checkpointId, RecordSetListener<ShortcutMappingsAtCheckpoint> handler,
                                 BrsClientListener listener) throws RequestFailedException {
        // A single checkpoint id is forwarded as a Long; the overload below accepts a list of ids
        // for one request.
        listImpl.shortcutMappings(checkpointId, handler, new WorkaroundListener(listener));
    }

    public void shortcutMappings(List<Long> checkPointIds, RecordSetListener<ShortcutMappingsAtCheckpoint> handler,
                                 BrsClientListener listener) throws RequestFailedException {
        listImpl.shortcutMappings(checkPointIds, handler, new WorkaroundListener(listener));
    }

    /**
     * Pings the server, following redirects.
     */
    public void ping(BrsClientListener listener) throws RequestFailedException, ClientException {
        // The redirect handling mentioned in the doc comment is carried out inside
        // GeneralImpl.ping.
        generalImpl.ping(new WorkaroundListener(listener));
    }

    /**
     * Authenticates against the server with the given key ID and returns the account status.
     */
    public AccountStatus authenticate(String keyID, BrsClientListener listener)
            throws RequestFailedException, ClientException {
        // The AccountStatus returned by GeneralImpl is passed straight back to the caller.
        return generalImpl.authenticate(keyID, new WorkaroundListener(listener));
    }

    public void cancel() {
        // Cancels the download and listing implementations in that order. sessionImpl and
        // generalImpl are not cancelled here.
        getImpl.cancel();
        listImpl.cancel();
    }
}
