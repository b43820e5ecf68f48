/*
 * Drives RestoreClient against a BrsServer started once per class over a temporary account folder,
 * with one numbered subfolder per checkpoint. Each test gets a fresh client set to version 5.5.0
 * and releases it afterwards. Records collects listing callbacks and counts end-of-list calls.
 * Collect counts fetched bytes and records the completed versions. The tests cover sessions and
 * authentication, redirects, checkpoint, folder and file listings, name search, restore lists and
 * sizes, shortcut mappings, fetching file versions, and cancelling a listing.
 */
package com.welvolin.continuity.core.net.restore;

import com.sun.net.httpserver.HttpServer;
import com.welvolin.continuity.core.Constants;
import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappingsAtCheckpoint;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IncompatibleVersionException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.Unauthorised;
import com.welvolin.continuity.core.net.client.BrsClientConnectionManager;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.client.impl.SessionImpl;
import com.welvolin.continuity.core.net.shared.AccountStatus;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.core.net.shared.FileHeader;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.SelectionItem;
import com.welvolin.continuity.core.net.shared.SessionStatus;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.restore.RestoreHandler;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;
import com.welvolin.continuity.core.util.file.filter.ExtensionFilter;
import com.welvolin.continuity.core.util.security.PBECryptoAttributes;
import com.welvolin.continuity.core.util.security.PBECryptoOutputStream;
import com.welvolin.continuity.stub.brs.BrsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.InflaterOutputStream;

import org.apache.commons.io.output.CountingOutputStream;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Drives RestoreClient against the BRS stand-in over plain HTTP on loopback. The account holds two checkpoints:
 * 1 = docs/a.txt, docs/sub/b.txt, top.log; 2 = docs/a.txt (changed), docs/sub/b.txt (top.log deleted).
 */
public class RestoreClientTest {

    /**
     * The folder is shared by every test, because the server and its files are set up once per
     * class.
     */
    @ClassRule
    public static final TemporaryFolder TMP = new TemporaryFolder();

    private static final String HOST = "127.0.0.1";
    private static final String LOGIN = "agent1";
    private static final String PASSWORD = "secret";
    private static final char[] KEY = "account-key".toCharArray();
    /**
     * A single listener passed to every client call.
     */
    private static final BrsClientListener L = new BrsClientAdapter();

    private static BrsServer server;
    private static File root;
    private static Date t1;
    private static Date t2;
    /**
     * This is the sum of the checkpoint file sizes from write, which the server should report as
     * account usage.
     */
    private static long used;

    private RestoreClient client;

    /** Collects the records of a listing. */
    static class Records<T> implements RecordSetListener<T> {
        final List<T> list = new ArrayList<T>();
        /**
         * Counts endOfList calls: 1 after a complete listing and 0 after a cancelled one.
         */
        int ends;

        public void next(T record) {
            list.add(record);
        }

        public void endOfList() {
            ends++;
        }

        /** The sorted paths of the records (DirHeader: its folder, FileHeader: folder/name). */
        List<String> paths() {
            List<String> paths = new ArrayList<String>();
            for (T record : list) {
                // Records that are neither FileHeader nor DirHeader would fail this cast.
                paths.add(record instanceof FileHeader ? ((FileHeader) record).getPath() : ((DirHeader) record).getDirectory());
            }
            // A root file's path starts with "/", and "/" sorts before letters, so "/top.log"
            // comes before "docs".
            Collections.sort(paths);
            return paths;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        root = TMP.newFolder("account");
        write("1/docs/a.txt", "alpha");
        write("1/docs/sub/b.txt", "bravo");
        write("1/top.log", "log one");
        write("2/docs/a.txt", "alpha, changed");
        write("2/docs/sub/b.txt", "bravo");
        // Checkpoint 1 gets one shortcut mapping and checkpoint 2 gets two. These files are
        // written directly, so they are not counted in used.
        Files.write(new File(root, "1/.shortcuts").toPath(), "Desktop=C:/Users/u/Desktop\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "2/.shortcuts").toPath(),
                "Desktop=C:/Users/u/Desktop\nDocuments=C:/Users/u/Documents\n".getBytes(StandardCharsets.UTF_8));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        t1 = format.parse("2024-01-10 10:00:00");
        t2 = format.parse("2024-02-10 10:00:00");
        // The tests expect these folder times to come back as the checkpoint timestamps t1 and t2.
        new File(root, "1").setLastModified(t1.getTime());
        new File(root, "2").setLastModified(t2.getTime());
        // Port 0 takes any free port, and clients read it back with getPort.
        server = BrsServer.start(root, 0, LOGIN, PASSWORD, KEY, null, null);
    }

    private static void write(String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Adds each file's size in bytes, not its length in characters.
        used += file.length();
    }

    private static String text(String path) throws Exception {
        return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void connect() {
        client = client(PASSWORD);
        // Without this setting startSession throws IncompatibleVersionException, as the first part
        // of startsAndEndsSession shows.
        client.setVersion("5.5.0");
    }

    private static RestoreClient client(String password) {
        return new RestoreClient(HOST, server.getPort(), LOGIN, password, false, null);
    }

    @After
    public void release() {
        client.release();
    }

    private static CheckPoint ck(long id) {
        // Only ids 1 and 2 exist here, and any id other than 1 gets t2.
        return new CheckPoint(id, id == 1 ? t1 : t2);
    }

    private static DirHeader dir(String path) {
        return HeaderFactory.createDirHeader(path);
    }

    @Test
    public void startsAndEndsSession() throws Exception {
        RestoreClient old = client(PASSWORD);
        try {
            // This client never called setVersion, so it keeps the default version.
            old.startSession(L);
            fail("default client version 1.1.1 is below 1.2.0");
        } catch (IncompatibleVersionException expected) {
        } finally {
            old.release();
        }
        client.setBuildId("7");
        client.setURL("/agent/brs");
        client.setProxy(null, 0);
        SessionStatus status = client.startSession(L);
        assertEquals("5.5.0", status.serverVersion);
        // fpCheckPoint is checkpoint 2, the newer of the two.
        assertEquals(2L, status.fpCheckPoint.getID());
        assertEquals(t2, status.fpCheckPoint.getTimeStamp());
        assertEquals(used, status.accountUsed);
        assertEquals("/agent/brs", client.home(L));
        // A separate SessionImpl over the same HttpClient runs cleanup against the same base path.
        new SessionImpl(new BrsClientConnectionManager(), client.getClient(), "/agent/brs").cleanup(L);
        client.endSession(L);
    }

    @Test
    public void pingsAndAuthenticates() throws Exception {
        client.ping(L);
        AccountStatus status = client.authenticate("key-1", L);
        assertEquals(used, status.accountUsed);
        assertEquals(2L, status.fpCheckPoint.getID());

        RestoreClient wrong = client("wrong");
        try {
            wrong.ping(L);
            fail("wrong password");
        } catch (Unauthorised expected) {
        }
        try {
            wrong.authenticate("key-1", L);
            fail("wrong password");
        } catch (Unauthorised expected) {
        } finally {
            wrong.release();
        }
    }

    @Test
    public void pingFollowsRedirect() throws Exception {
        HttpServer moved = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        moved.createContext("/", exchange -> {
            // Every request to this server gets a 302 to the real ping URL, so ping succeeds only
            // if it follows the redirect.
            exchange.getResponseHeaders().add("Location", "http://" + HOST + ":" + server.getPort() + "/agent/brs/ping");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        moved.start();
        RestoreClient redirected = new RestoreClient(HOST, moved.getAddress().getPort(), LOGIN, PASSWORD, false, null);
        try {
            redirected.ping(L);
        } finally {
            redirected.release();
            moved.stop(0);
        }
    }

    @Test
    public void listsCheckPoints() throws Exception {
        Records<CheckPoint> all = new Records<CheckPoint>();
        client.listCheckPoints(all, L);
        assertEquals(Arrays.asList(ck(1), ck(2)), all.list);
        assertEquals(1, all.ends);
        Records<CheckPoint> last = new Records<CheckPoint>();
        // With 1, only checkpoint 2, the most recent, comes back.
        client.listCheckPoints(1, last, L);
        assertEquals(Arrays.asList(ck(2)), last.list);
        Records<CheckPoint> range = new Records<CheckPoint>();
        // A window of one hour either side of t1 contains only checkpoint 1.
        client.listCheckPoints(new Date(t1.getTime() - 3600000L), new Date(t1.getTime() + 3600000L), range, L);
        assertEquals(Arrays.asList(ck(1)), range.list);
    }

    @Test
    public void cancelInsideListingThrowsTransferCancelled() throws Exception {
        Records<CheckPoint> records = new Records<CheckPoint>() {
            public void next(CheckPoint record) {
                super.next(record);
                // Cancelling inside the first callback stops the listing, so there is one record
                // and no endOfList.
                client.cancel();
            }
        };
        try {
            client.listCheckPoints(records, L);
            fail("cancelled");
        } catch (TransferCancelledException expected) {
        }
        assertEquals(1, records.list.size());
        assertEquals(0, records.ends);
    }

    @Test
    public void browsesCheckPoint() throws Exception {
        Records<DirHeader> folders = new Records<DirHeader>();
        // Depth -1 lists every level: docs and docs/sub.
        client.listCheckPointFolders(ck(2), -1, folders, L);
        assertEquals(Arrays.asList("docs", "docs/sub"), folders.paths());
        folders = new Records<DirHeader>();
        // Depth 1 under docs gives only its direct subfolder.
        client.listCheckPointFolders(ck(2), dir("docs"), 1, folders, L);
        assertEquals(Arrays.asList("docs/sub"), folders.paths());

        Records<BackupFileHeader> files = new Records<BackupFileHeader>();
        client.listCheckPointFiles(ck(2), dir("docs"), files, L);
        assertEquals(Arrays.asList("docs/a.txt"), files.paths());
        BackupFileHeader a = files.list.get(0);
        assertEquals(new Version(2, 0), a.getVersion());
        assertEquals(2L, a.getCheckpoint().getID());
        // The texts are ASCII, so the character count equals the stored byte size.
        assertEquals(text("2/docs/a.txt").length(), a.getAttributes().filesize);
        files = new Records<BackupFileHeader>();
        client.listCheckPointFiles(ck(2), Arrays.asList(dir("docs"), dir("docs/sub")), files, L);
        assertEquals(Arrays.asList("docs/a.txt", "docs/sub/b.txt"), files.paths());

        Records<BackupFileHeader> items = new Records<BackupFileHeader>();
        // Depth 1 at the root returns the root file and the top folder, but not docs/sub.
        client.listCheckPointItems(ck(1), 1, items, L);
        assertEquals(Arrays.asList("/top.log", "docs"), items.paths());
        items = new Records<BackupFileHeader>();
        client.listCheckPointItems(ck(1), dir("docs"), Integer.MAX_VALUE, items, L);
        assertEquals(Arrays.asList("docs/a.txt", "docs/sub", "docs/sub/b.txt"), items.paths());
        items = new Records<BackupFileHeader>();
        client.listCheckPointItems(ck(1), Arrays.asList(dir("docs/sub")), 1, items, L);
        assertEquals(Arrays.asList("docs/sub/b.txt"), items.paths());
        assertEquals(1, items.ends);
    }

    @Test
    public void browsesUnlimitedDepthUnderFolder() throws Exception {
        Records<BackupFileHeader> items = new Records<BackupFileHeader>();
        client.listCheckPointItems(ck(1), dir("docs"), -1, items, L);
        assertEquals(Arrays.asList("docs/a.txt", "docs/sub", "docs/sub/b.txt"), items.paths());
        Records<DirHeader> folders = new Records<DirHeader>();
        client.listCheckPointFolders(ck(2), Arrays.asList(dir("docs")), -1, folders, L);
        assertEquals(Arrays.asList("docs/sub"), folders.paths());

        ByteArrayOutputStream request = new ByteArrayOutputStream();
        new ListCheckpointItemsRequestEntity(ck(1), Arrays.asList(dir("docs")), Integer.MAX_VALUE).writeRequest(request);
        new ListCheckpointFoldersRequestEntity(ck(1), Arrays.asList(dir("docs")), Integer.MAX_VALUE).writeRequest(request);
        String xml = request.toString("ISO-8859-1");
        // Splitting on the attribute gives one more piece than matches, so 2 means each of the two
        // entities wrote level="2147483647" once.
        assertEquals(xml, 2, xml.split("level=\"" + Integer.MAX_VALUE + "\"").length - 1);
    }

    @Test
    public void listsFileVersions() throws Exception {
        Records<BackupFileHeader> versions = new Records<BackupFileHeader>();
        // a.txt exists in both checkpoints, so version i+1 comes from checkpoint i+1.
        client.listFileVersions(HeaderFactory.createFileHeader("docs", "a.txt"), versions, L);
        assertEquals(2, versions.list.size());
        for (int i = 0; i < 2; i++) {
            BackupFileHeader v = versions.list.get(i);
            assertEquals(new Version(i + 1, 0), v.getVersion());
            assertEquals(ck(i + 1), v.getCheckpoint());
            assertEquals(text((i + 1) + "/docs/a.txt").length(), v.getAttributes().filesize);
        }
    }

    @Test
    public void searchesFilesByName() throws Exception {
        Records<BackupFileHeader> found = new Records<BackupFileHeader>();
        // With the flag false, the upper-case pattern matches the lower-case names; with true it
        // matches none.
        client.listMatchingFiles("%.TXT", false, 0, found, L);
        assertEquals(Arrays.asList("docs/a.txt", "docs/sub/b.txt"), found.paths());
        assertEquals(new Version(2, 0), found.list.get(0).getVersion());
        found = new Records<BackupFileHeader>();
        client.listMatchingFiles("%.TXT", true, 0, found, L);
        assertEquals(0, found.list.size());
        found = new Records<BackupFileHeader>();
        client.listMatchingFiles("o", false, 1, ck(1), found, L);
        assertEquals(1, found.list.size());
        found = new Records<BackupFileHeader>();
        // top.log is absent from checkpoint 2, so "log" finds nothing there.
        client.listMatchingFiles("log", false, 0, ck(2), found, L);
        assertEquals(0, found.list.size());
    }

    @Test
    public void buildsRestoreListAndSize() throws Exception {
        List<SelectionItem> none = new ArrayList<SelectionItem>();
        List<AbstractFilter> noFilters = new ArrayList<AbstractFilter>();
        Records<BackupFileHeader> list = new Records<BackupFileHeader>();
        // Selecting docs/sub with no version yields the folder and its file.
        client.getRestoreList(Arrays.asList(new SelectionItem(new File("docs/sub"), (Version) null)), noFilters, ck(2),
                list, L, false);
        assertEquals(Arrays.asList("docs/sub", "docs/sub/b.txt"), list.paths());
        list = new Records<BackupFileHeader>();
        // With only a .log include filter, the .txt files drop out, but the folders stay in the
        // list.
        client.getRestoreList(none, Arrays.<AbstractFilter>asList(ExtensionFilter.create(".log", "include", "file")),
                ck(1), list, L, false);
        assertEquals(Arrays.asList("/top.log", "docs", "docs/sub"), list.paths());
        list = new Records<BackupFileHeader>();
        // With the last flag true, top.log, which is missing from checkpoint 2, is listed too.
        client.getRestoreList(none, noFilters, ck(2), list, L, true);
        assertEquals(Arrays.asList("/top.log", "docs", "docs/a.txt", "docs/sub", "docs/sub/b.txt"), list.paths());
        list = new Records<BackupFileHeader>();
        // This variant takes a name instead of a checkpoint, and the selection asks for version
        // 1.0 of a.txt.
        client.getRestoreList(Arrays.asList(new SelectionItem(new File("docs/a.txt"), new Version(1, 0))), noFilters,
                list, L, "a.txt", false);
        assertEquals(new Version(1, 0), list.list.get(0).getVersion());

        // "alpha, changed" is 14 bytes and "bravo" is 5, which makes 19.
        long latest = text("2/docs/a.txt").length() + text("2/docs/sub/b.txt").length();
        assertEquals(latest, client.getRestoreListSize(none, noFilters, ck(2), L, false));
        // Adding top.log's 7 bytes gives 26.
        assertEquals(latest + text("1/top.log").length(), client.getRestoreListSize(none, noFilters, ck(2), L, true));
        assertEquals(text("2/docs/a.txt").length(), client.getRestoreListSize(none, noFilters, "a.txt", L, false));
    }

    @Test
    public void listsShortcutMappings() throws Exception {
        Records<ShortcutMappingsAtCheckpoint> one = new Records<ShortcutMappingsAtCheckpoint>();
        // Checkpoint 2's two mappings come back in file order.
        client.shortcutMappings(Long.valueOf(2), one, L);
        assertEquals(1, one.list.size());
        List<String> shortcuts = new ArrayList<String>();
        for (ShortcutFolder folder : one.list.get(0).getShortcutMappings().getFolders()) {
            shortcuts.add(folder.getShortcut() + "=" + folder.getPath());
        }
        assertEquals(Arrays.asList("Desktop=C:/Users/u/Desktop", "Documents=C:/Users/u/Documents"), shortcuts);
        Records<ShortcutMappingsAtCheckpoint> both = new Records<ShortcutMappingsAtCheckpoint>();
        client.shortcutMappings(Arrays.asList(1L, 2L), both, L);
        assertEquals(2, both.list.size());
        // Checkpoint 1's record comes first, with its single mapping.
        assertEquals(1, both.list.get(0).getShortcutMappings().getFolders().size());
        assertEquals(2, both.list.get(1).getShortcutMappings().getFolders().size());
    }

    /** Counts what it is given and records the versions completed. */
    static class Collect extends GetFileHandler {
        final List<Integer> versions = new ArrayList<Integer>();
        /**
         * Holds only the stream for the current file, so getCount reports the last file's bytes.
         */
        CountingOutputStream out;

        public OutputStream getNextStream(BackupFileHeader header) {
            return out = new CountingOutputStream(new ByteArrayOutputStream());
        }

        public void complete(BackupFileHeader header) {
            versions.add(header.getVersion().getVersion());
        }

        public long getCount() {
            return out.getByteCount();
        }
    }

    @Test
    public void fetchesFileVersions() throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // get writes the stored bytes unchanged, so they must be decoded before they can be
        // compared.
        BackupFileHeader header = client.get(raw, "docs", "a.txt", 1, L);
        assertEquals(new Version(1, 0), header.getVersion());
        assertEquals(1L, header.getCheckpoint().getID());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // The raw bytes go through the crypto stream with the account key and then through
        // inflation, which yields the original text.
        try (OutputStream decode = new PBECryptoOutputStream(new InflaterOutputStream(plain),
                new PBECryptoAttributes(false, Constants.getAlgorithm(), Constants.getKeySize(), KEY))) {
            decode.write(raw.toByteArray());
        }
        assertEquals("alpha", plain.toString("UTF-8"));

        ByteArrayOutputStream restored = new ByteArrayOutputStream();
        // RestoreHandler decodes with the key as it receives, so restored holds the plain version
        // 2 text.
        client.getall("docs", "a.txt", 2, new RestoreHandler(restored, TMP.newFile(), KEY, false), L);
        assertArrayEquals(Files.readAllBytes(new File(root, "2/docs/a.txt").toPath()), restored.toByteArray());

        Collect all = new Collect();
        // Versions 1 to 2 each trigger complete, in ascending order.
        client.getall("docs", "a.txt", 1, 2, all, L);
        assertEquals(Arrays.asList(1, 2), all.versions);
        Collect test = new Collect();
        client.testget("docs/sub", "b.txt", 2, 2, test, L);
        assertEquals(Arrays.asList(2), test.versions);
        try {
            client.testget("docs/sub", "b.txt", 1, 2, new GetFileHandler(), L);
            fail("a handler counting nothing fails the size check");
        } catch (RequestFailedException expected) {
        }

        try {
            client.get(new ByteArrayOutputStream(), "docs", "none.txt", 1, L);
            fail("missing file");
        } catch (RequestFailedException expected) {
            // The server's status code and reason are joined into the exception message.
            assertEquals("404: File does not exist", expected.getMessage());
        }
    }
}
