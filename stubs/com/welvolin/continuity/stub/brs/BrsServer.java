/*
 * Stand-in for the product's BRS (backup) server, which can't be had: a small working replacement for tests
 * and the example (see BrsServer).
 */
package com.welvolin.continuity.stub.brs;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.Constants;
import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.welvolin.continuity.core.net.shared.BRSPathEncoder;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.core.util.file.FileMode;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;
import com.welvolin.continuity.core.util.file.filter.FilterFactory;
import com.welvolin.continuity.core.util.file.filter.FilterUtil;
import com.welvolin.continuity.core.util.security.PBECryptoAttributes;
import com.welvolin.continuity.core.util.security.PBECryptoOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sun.xml.fastinfoset.stax.StAXDocumentParser;
import com.sun.xml.fastinfoset.stax.StAXDocumentSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

/**
 * Stand-in for the product's BRS (backup) server: a small working replacement, for tests and the example, that
 * answers the restore client (net/restore/RestoreClient) for one account, over HTTP or HTTPS on a loopback port.
 * <p>
 * The account (login, password, encryption key) is given at start; a wrong password gets 401. A request asking for a
 * licence check (validate_license=true) is refused with 599: no licence can be had here.
 * <p>
 * Folder layout of the account's backups (read afresh for every request):
 * <ul>
 * <li>one sub-folder per checkpoint, named by the checkpoint ID (a positive number); the checkpoint timestamp is the
 * sub-folder's last-modified time;</li>
 * <li>in it, the backed-up files and folders of that checkpoint; their paths under the sub-folder, with '/'
 * separators, are the backed-up paths (folder "" is the root);</li>
 * <li>a file's versions are its copies in successive checkpoints, numbered 1..n in checkpoint order; a full copy has
 * parent version 0;</li>
 * <li>a file named F + ".delta" in place of F is a delta version of F (an rsync/librsync delta against F's previous
 * version): it is listed as F, with parent = the previous version number; getting all versions of it sends the last
 * full version before it followed by the deltas up to it, for the client to merge;</li>
 * <li>a file ".shortcuts" directly in a checkpoint sub-folder holds that checkpoint's shortcut mappings, one
 * "shortcut=path" a line; it is not a backed-up file.</li>
 * </ul>
 * File data goes out in stored form: zlib-deflated, then encrypted with the account's key (PBECryptoOutputStream).
 * A search text is an SQL LIKE pattern on file names when it holds '%' or '_', else a text the name contains.
 * <p>
 * Command line: {@code BrsServer <folder> <port> <login> <password> <encryptionKey> [--ssl <keystore> <storepass>]}
 */
public class BrsServer implements HttpHandler {

    private static final Logger log = Logger.getLogger(BrsServer.class);

    private static final String URL = "/agent/brs";

    private final File folder;
    private final String login;
    private final String password;
    private final char[] encryptionKey;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private BrsServer(File folder, int port, String login, String password, char[] encryptionKey, File keyStore,
            char[] storePassword) throws Exception {
        this.folder = folder;
        this.login = login;
        this.password = password;
        this.encryptionKey = encryptionKey;
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (keyStore == null) {
            server = HttpServer.create(address, 0);
        } else {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(keyStore)) {
                store.load(in, storePassword);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, storePassword);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = https;
        }
        server.createContext(URL, this);
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts a server on a loopback port.
     *
     * @param folder        the account's backups (layout: see the class comment)
     * @param port          the port, 0 for any free one (see {@link #getPort()})
     * @param keyStore      the key store holding the server's key and certificate for HTTPS, or null for plain HTTP
     * @param storePassword the password of the key store and of its key
     */
    public static BrsServer start(File folder, int port, String login, String password, char[] encryptionKey,
            File keyStore, char[] storePassword) throws Exception {
        return new BrsServer(folder, port, login, password, encryptionKey, keyStore, storePassword);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 5 && !(args.length == 8 && args[5].equals("--ssl"))) {
            System.err.println("usage: BrsServer <folder> <port> <login> <password> <encryptionKey>"
                    + " [--ssl <keystore> <storepass>]");
            System.exit(2);
        }
        boolean ssl = args.length == 8;
        BrsServer server = start(new File(args[0]), Integer.parseInt(args[1]), args[2], args[3],
                args[4].toCharArray(), ssl ? new File(args[6]) : null, ssl ? args[7].toCharArray() : null);
        System.out.println("BRS stand-in serving " + args[0] + " on " + (ssl ? "https" : "http") + "://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + URL);
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String query = exchange.getRequestURI().getRawQuery();
            byte[] answer;
            if (!authorised(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, new byte[0]);
            } else if (query != null && ("&" + query + "&").contains("&validate_license=true&")) {
                // The client reads "<code>:<description>" from the reason phrase, which this HTTP server can't set.
                ValidationResult.Reason reason = ValidationResult.Reason.NOT_CONFIGURED;
                send(exchange, 599, (reason.getCode() + ":" + reason.getDescription()).getBytes(StandardCharsets.UTF_8));
            } else if ((answer = answer(exchange.getRequestURI().getPath().substring(URL.length()), parse(body))) == null) {
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 200, answer);
            }
        } catch (Exception x) {
            log.error("Request " + exchange.getRequestURI() + " failed", x);
            send(exchange, 500, new byte[0]);
        } finally {
            exchange.close();
        }
    }

    private boolean authorised(String authorization) {
        String expected = login + ":" + password;
        return authorization != null && authorization.startsWith("Basic ") && expected.equals(
                new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A request element: its path from the root (e.g. "/list/checkpoints"), attributes and text.
     */
    private static final class Node {
        final String path;
        final Map<String, String> attributes = new HashMap<String, String>();
        final StringBuilder text = new StringBuilder();

        Node(String path) {
            this.path = path;
        }

        String get(String name) {
            return attributes.get(name);
        }
    }

    /**
     * Reads a request body, Fast Infoset (first byte 0xE0) or XML text, as its elements in document order.
     */
    private static List<Node> parse(byte[] body) throws XMLStreamException {
        List<Node> nodes = new ArrayList<Node>();
        if (body.length == 0) {
            return nodes;
        }
        XMLStreamReader reader;
        if ((body[0] & 0xFF) == 0xE0) {
            StAXDocumentParser parser = new StAXDocumentParser();
            parser.setInputStream(new ByteArrayInputStream(body));
            reader = parser;
        } else {
            reader = XMLInputFactory.newInstance().createXMLStreamReader(new ByteArrayInputStream(body));
        }
        Deque<Node> open = new ArrayDeque<Node>();
        while (reader.hasNext()) {
            switch (reader.next()) {
                case XMLStreamConstants.START_ELEMENT:
                    Node node = new Node((open.isEmpty() ? "" : open.peek().path) + "/" + reader.getLocalName());
                    for (int i = 0; i < reader.getAttributeCount(); i++) {
                        node.attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
                    }
                    nodes.add(node);
                    open.push(node);
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    open.pop();
                    break;
                case XMLStreamConstants.CHARACTERS:
                    if (!open.isEmpty()) {
                        open.peek().text.append(reader.getText());
                    }
                    break;
            }
        }
        return nodes;
    }

    private static List<Node> all(List<Node> nodes, String path) {
        List<Node> found = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.path.equals(path)) {
                found.add(node);
            }
        }
        return found;
    }

    private static Node first(List<Node> nodes, String path) {
        List<Node> found = all(nodes, path);
        return found.isEmpty() ? new Node(path) : found.get(0);
    }

    /**
     * A client path made a backed-up path: '/' separators, no leading or trailing '/', root "".
     */
    private static String path(String path) {
        String encoded = BRSPathEncoder.encode(path);
        return encoded.startsWith("/") ? encoded.substring(1) : encoded;
    }

    /**
     * Answers a request.
     *
     * @param operation the path after /agent/brs
     * @return the Fast Infoset response body, empty for calls that take none, null for an unknown operation
     */
    private byte[] answer(String operation, List<Node> request) throws Exception {
        if (operation.matches("/session/home|/session/end|/cleanup/backup|/ping")) {
            return new byte[0];
        }
        Backups backups = new Backups(folder);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StAXDocumentSerializer writer = new StAXDocumentSerializer();
        writer.setOutputStream(bytes);
        writer.writeStartDocument();
        switch (operation) {
            case "/session/start":
                account(writer, backups, "session", true);
                break;
            case "/authenticate":
                account(writer, backups, "authenticate", false);
                break;
            case "/list/checkpoints":
                checkpoints(writer, backups, first(request, "/list/checkpoints"));
                break;
            case "/list/checkpoint-folders":
            case "/list/checkpoint-items":
            case "/list/checkpoint-files":
                contents(writer, backups, operation, request);
                break;
            case "/list/fileversions":
                fileVersions(writer, backups, first(request, "/list/file-versions/file"));
                break;
            case "/list/search":
                search(writer, backups, first(request, "/list/matching-files/like"));
                break;
            case "/list/restorelist":
            case "/list/restorelistsize":
                restoreList(writer, backups, operation.endsWith("size"), request);
                break;
            case "/list/shortcut-mappings":
                shortcutMappings(writer, backups, all(request, "/list/shortcut-mappings/checkpoint"));
                break;
            case "/get/file":
            case "/get/all":
            case "/get/test":
                get(writer, backups, operation.equals("/get/file"), first(request, "/get/file"));
                break;
            default:
                return null;
        }
        writer.writeEndDocument();
        writer.flush();
        return bytes.toByteArray();
    }

    /**
     * Writes an element and its attributes, given as name, value pairs (a null value is left out); leaves it open.
     */
    private static void start(XMLStreamWriter writer, String name, Object... attributes) throws XMLStreamException {
        writer.writeStartElement(name);
        for (int i = 0; i < attributes.length; i += 2) {
            if (attributes[i + 1] != null) {
                writer.writeAttribute((String) attributes[i], String.valueOf(attributes[i + 1]));
            }
        }
    }

    private static void element(XMLStreamWriter writer, String name, Object... attributes) throws XMLStreamException {
        start(writer, name, attributes);
        writer.writeEndElement();
    }

    private static DateFormat listDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The session-start and authenticate answers: account space, server version and the latest checkpoint.
     */
    private void account(XMLStreamWriter writer, Backups backups, String root, boolean version) throws Exception {
        long used = 0L;
        for (CheckPoint checkpoint : backups.checkpoints) {
            for (Backups.Entry entry : backups.items(checkpoint.getID())) {
                used += entry.size();
            }
        }
        start(writer, root);
        start(writer, "user");
        element(writer, "account", "size", folder.getTotalSpace(), "used", used);
        writer.writeEndElement();
        start(writer, "server");
        if (version) {
            element(writer, "version", "major", 5, "minor", 5, "build", 0, "compatible", true);
        }
        element(writer, "account", "free", folder.getUsableSpace());
        writer.writeEndElement();
        if (!backups.checkpoints.isEmpty()) {
            CheckPoint latest = backups.checkpoints.get(backups.checkpoints.size() - 1);
            start(writer, "checkpoints");
            element(writer, "FP", "ID", latest.getID(), "timestamp", latest.getTimeStampString());
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }

    /**
     * The checkpoints, in ID order: all, the last N, or those from/to a time (inclusive, to the second).
     */
    private void checkpoints(XMLStreamWriter writer, Backups backups, Node query) throws Exception {
        List<CheckPoint> checkpoints = backups.checkpoints;
        if (query.get("last") != null) {
            int last = Integer.parseInt(query.get("last"));
            checkpoints = checkpoints.subList(Math.max(0, checkpoints.size() - Math.max(0, last)), checkpoints.size());
        }
        DateFormat format = listDate();
        Date from = query.get("from") == null ? null : format.parse(query.get("from"));
        Date to = query.get("to") == null ? null : format.parse(query.get("to"));
        start(writer, "list");
        for (CheckPoint checkpoint : checkpoints) {
            Date time = format.parse(format.format(checkpoint.getTimeStamp()));
            if ((from == null || !time.before(from)) && (to == null || !time.after(to))) {
                element(writer, "checkpoint", "ID", checkpoint.getID(), "timestamp", format.format(time));
            }
        }
        writer.writeEndElement();
    }

    /**
     * The folders, items or files under the requested folders of a checkpoint. An item is within a folder's level
     * when the level of its path (FileUtil.calculateDirectoryLevel) is at most that level; a negative level has no
     * limit.
     */
    private void contents(XMLStreamWriter writer, Backups backups, String operation, List<Node> request)
            throws Exception {
        long id = Long.parseLong(first(request, "/list/checkpoint-items/checkpoint").get("ID"));
        Map<String, Backups.Entry> found = new LinkedHashMap<String, Backups.Entry>();
        for (Node folderNode : all(request, "/list/checkpoint-items/checkpoint/folder")) {
            String folderPath = path(folderNode.get("path"));
            int level = folderNode.get("level") == null ? -1 : Integer.parseInt(folderNode.get("level"));
            for (Backups.Entry entry : backups.items(id)) {
                String entryPath = entry.path();
                boolean wanted;
                if (operation.equals("/list/checkpoint-files")) {
                    wanted = entry.isFile() && entry.folder.equals(folderPath);
                } else {
                    wanted = (folderPath.isEmpty() || entryPath.startsWith(folderPath + "/"))
                            && (level < 0 || FileUtil.calculateDirectoryLevel(entryPath) <= level)
                            && (entry.isFile() ? operation.equals("/list/checkpoint-items") : true);
                }
                if (wanted) {
                    found.put(entryPath, entry);
                }
            }
        }
        start(writer, "list");
        start(writer, "checkpoint");
        for (Backups.Entry entry : found.values()) {
            if (operation.equals("/list/checkpoint-folders")) {
                element(writer, "item", "folder", entry.folder);
            } else {
                item(writer, "item", entry);
            }
        }
        writer.writeEndElement();
        writer.writeEndElement();
    }

    /**
     * Writes one listed file or folder with its version, checkpoint and attributes (as child elements).
     */
    private static void item(XMLStreamWriter writer, String name, Backups.Entry entry) throws XMLStreamException {
        start(writer, name, "folder", entry.folder, "filename", entry.filename);
        element(writer, "version", "version", entry.version, "parent", entry.parent);
        element(writer, "checkpoint", "ID", entry.checkpoint.getID(), "timestamp",
                listDate().format(entry.checkpoint.getTimeStamp()));
        attributes(writer, entry);
        writer.writeEndElement();
    }

    private static void attributes(XMLStreamWriter writer, Backups.Entry entry) throws XMLStreamException {
        start(writer, "attributes");
        element(writer, "size", "value", entry.size());
        element(writer, "compressed", "value", entry.isFile() ? "Y" : "N");
        element(writer, "modifiedDate", "value", listDate().format(new Date(entry.file.lastModified())));
        writer.writeEndElement();
    }

    private void fileVersions(XMLStreamWriter writer, Backups backups, Node file) throws Exception {
        start(writer, "list");
        start(writer, "file", "folder", file.get("folder"), "filename", file.get("filename"));
        for (Backups.Entry entry : backups.versions(Backups.join(path(file.get("folder")), file.get("filename")))) {
            start(writer, "version", "version", entry.version, "parent", entry.parent);
            element(writer, "checkpoint", "ID", entry.checkpoint.getID(), "timestamp",
                    listDate().format(entry.checkpoint.getTimeStamp()));
            attributes(writer, entry);
            writer.writeEndElement();
        }
        writer.writeEndElement();
        writer.writeEndElement();
    }

    /**
     * A search text as a pattern on file names: an SQL LIKE pattern when it holds '%' or '_', else a contained text.
     */
    private static Pattern like(String text, boolean caseSensitive) {
        StringBuilder regex = new StringBuilder();
        boolean wildcards = text.contains("%") || text.contains("_");
        for (String part : text.split("(?=[%_])|(?<=[%_])")) {
            regex.append(part.equals("%") ? ".*" : part.equals("_") ? "." : Pattern.quote(part));
        }
        String pattern = wildcards ? regex.toString() : ".*" + regex + ".*";
        return Pattern.compile(pattern, caseSensitive ? Pattern.DOTALL : Pattern.DOTALL | Pattern.CASE_INSENSITIVE
                | Pattern.UNICODE_CASE);
    }

    /**
     * The files whose names match, in a checkpoint or (without one) the latest version of every file.
     */
    private void search(XMLStreamWriter writer, Backups backups, Node like) throws Exception {
        Pattern pattern = like(like.text.toString(), "Y".equals(like.get("case-sensitive")));
        int maxrows = like.get("maxrows") == null ? Integer.MAX_VALUE : Integer.parseInt(like.get("maxrows"));
        Collection<Backups.Entry> entries = like.get("checkpoint") == null ? backups.latest()
                : backups.items(Long.parseLong(like.get("checkpoint")));
        start(writer, "list");
        start(writer, "matching-files");
        int rows = 0;
        for (Backups.Entry entry : entries) {
            if (entry.isFile() && rows < maxrows && pattern.matcher(entry.filename).matches()) {
                item(writer, "file", entry);
                rows++;
            }
        }
        writer.writeEndElement();
        writer.writeEndElement();
    }

    /**
     * A selected item of a restore list request.
     */
    private static final class Selection {
        String path;
        FileMode mode;
        Integer version;
        List<AbstractFilter> filters = new ArrayList<AbstractFilter>();
    }

    /**
     * The restore list (or its total size) of a checkpoint, or (checkpoint ID -1) of the latest files matching a
     * search text. An entry is taken by the selected item with the longest path holding it, in that item's mode, and
     * files must pass that item's filters and the global ones; an empty selection takes the whole checkpoint.
     */
    private void restoreList(XMLStreamWriter writer, Backups backups, boolean size, List<Node> request)
            throws Exception {
        String base = "/list/restore/checkpoint";
        Node checkpoint = first(request, base);
        long id = Long.parseLong(checkpoint.get("ID"));
        List<Backups.Entry> candidates = new ArrayList<Backups.Entry>();
        if (id > 0) {
            candidates.addAll(backups.items(id));
            if ("1".equals(checkpoint.get("deleted"))) {
                candidates.addAll(backups.deleted(id));
            }
        } else {
            Pattern pattern = like(checkpoint.get("like") == null ? "" : checkpoint.get("like"), false);
            for (Backups.Entry entry : backups.latest()) {
                if (pattern.matcher(entry.filename).matches()) {
                    candidates.add(entry);
                }
            }
        }
        List<Selection> selection = new ArrayList<Selection>();
        List<AbstractFilter> globalFilters = new ArrayList<AbstractFilter>();
        String filterClass = null;
        for (Node node : request) {
            if (node.path.equals(base + "/item")) {
                Selection item = new Selection();
                item.path = node.get("filename") == null ? path(node.get("folder"))
                        : Backups.join(path(node.get("folder")), node.get("filename"));
                item.mode = FileMode.getFileMode(node.get("mode"));
                selection.add(item);
            } else if (node.path.equals(base + "/item/version")) {
                selection.get(selection.size() - 1).version = Integer.valueOf(node.get("version"));
            } else if (node.path.endsWith("/filters/filter")) {
                filterClass = node.get("class");
            } else if (node.path.endsWith("/filters/filter/base")) {
                AbstractFilter filter = FilterFactory.create(filterClass, node.get("filter"), node.get("mode"),
                        node.get("type"));
                if (filter != null) {
                    (node.path.startsWith(base + "/item/") ? selection.get(selection.size() - 1).filters
                            : globalFilters).add(filter);
                }
            }
        }
        long total = 0L;
        if (!size) {
            start(writer, "list");
            start(writer, "checkpoint");
        }
        for (Backups.Entry entry : candidates) {
            Selection item = null;
            for (Selection candidate : selection) {
                if ((candidate.path.isEmpty() || entry.path().equals(candidate.path)
                        || entry.path().startsWith(candidate.path + "/"))
                        && (item == null || candidate.path.length() > item.path.length())) {
                    item = candidate;
                }
            }
            if (!selection.isEmpty() && (item == null || item.mode != FileMode.INCLUDE)) {
                continue;
            }
            if (entry.isFile()) {
                File file = new File(entry.path());
                if ((item != null && !FilterUtil.acceptFileForFilter(item.filters.toArray(new AbstractFilter[0]), file))
                        || !FilterUtil.acceptFileForFilter(globalFilters.toArray(new AbstractFilter[0]), file)) {
                    continue;
                }
                if (id <= 0 && item != null && item.version != null) {
                    for (Backups.Entry version : backups.versions(entry.path())) {
                        if (version.version == item.version) {
                            entry = version;
                        }
                    }
                }
            }
            total += entry.size();
            if (!size) {
                item(writer, "file", entry);
            }
        }
        if (size) {
            start(writer, "list");
            element(writer, "checkpoint", "size", total);
        } else {
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }

    private void shortcutMappings(XMLStreamWriter writer, Backups backups, List<Node> checkpoints) throws Exception {
        start(writer, "list");
        start(writer, "shortcut-mappings");
        for (Node checkpoint : checkpoints) {
            long id = Long.parseLong(checkpoint.get("ID"));
            if (backups.checkpoint(id) != null) {
                start(writer, "checkpoint", "ID", id);
                for (String[] mapping : backups.shortcuts(id)) {
                    element(writer, "folder", "shortcut", mapping[0], "path", mapping[1]);
                }
                writer.writeEndElement();
            }
        }
        writer.writeEndElement();
        writer.writeEndElement();
    }

    /**
     * Sends file versions in stored form: one version (/get/file); the versions from/to given; or the requested
     * version preceded, when it is a delta, by the last full version and the deltas between.
     */
    private void get(StAXDocumentSerializer writer, Backups backups, boolean one, Node file) throws Exception {
        List<Backups.Entry> versions = backups.versions(Backups.join(path(file.get("folder")), file.get("filename")));
        List<Backups.Entry> sent = new ArrayList<Backups.Entry>();
        if (file.get("version") != null) {
            int version = Integer.parseInt(file.get("version"));
            if (version >= 1 && version <= versions.size() && versions.get(version - 1).isFile()) {
                int from = version;
                while (!one && from > 1 && versions.get(from - 1).parent != 0) {
                    from--;
                }
                sent.addAll(versions.subList(from - 1, version));
            }
        } else {
            for (Backups.Entry entry : versions) {
                if (entry.isFile() && entry.version >= Integer.parseInt(file.get("from"))
                        && entry.version <= Integer.parseInt(file.get("to"))) {
                    sent.add(entry);
                }
            }
        }
        List<byte[]> stored = new ArrayList<byte[]>();
        long size = 0L;
        for (Backups.Entry entry : sent) {
            stored.add(store(entry.file));
            size += stored.get(stored.size() - 1).length;
        }
        start(writer, "get");
        start(writer, "fileset", "folder", file.get("folder"), "filename", file.get("filename"), "size", size,
                "resultsize", sent.isEmpty() ? 0L : sent.get(sent.size() - 1).size(), "noofversions", sent.size());
        if (sent.isEmpty()) {
            element(writer, "error", "code", 404, "message", "File does not exist");
        }
        for (int i = 0; i < sent.size(); i++) {
            Backups.Entry entry = sent.get(i);
            byte[] data = stored.get(i);
            start(writer, "file", "size", data.length, "signature",
                    Hex.toHex(MessageDigest.getInstance("MD5").digest(data)));
            element(writer, "version", "version", entry.version, "parent", entry.parent);
            element(writer, "checkpoint", "ID", entry.checkpoint.getID(), "timestamp",
                    listDate().format(entry.checkpoint.getTimeStamp()));
            element(writer, "attributes", "size", entry.size(), "compressed", "Y", "modifiedDate",
                    listDate().format(new Date(entry.file.lastModified())));
            start(writer, "data");
            for (int offset = 0; offset < data.length; offset += 65536) {
                writer.writeOctets(data, offset, Math.min(65536, data.length - offset));
            }
            writer.writeEndElement();
            writer.writeEndElement();
        }
        writer.writeEndElement();
        writer.writeEndElement();
    }

    /**
     * @return a file's bytes in stored form: zlib-deflated, then encrypted with the account's key
     */
    private byte[] store(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PBECryptoAttributes attributes = new PBECryptoAttributes(true, Constants.getAlgorithm(),
                Constants.getKeySize(), encryptionKey);
        try (OutputStream out = new DeflaterOutputStream(new PBECryptoOutputStream(bytes, attributes))) {
            Files.copy(file.toPath(), out);
        }
        return bytes.toByteArray();
    }
}
