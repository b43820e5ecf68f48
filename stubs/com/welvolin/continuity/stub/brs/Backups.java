/*
 * Stand-in for the product's BRS (backup) server, which can't be had: a small working replacement for tests
 * and the example (see BrsServer).
 */
package com.welvolin.continuity.stub.brs;

import com.welvolin.continuity.core.net.shared.CheckPoint;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the BRS server stand-in ({@link BrsServer}): the backups of its one account, read afresh from the account
 * folder. Holds the checkpoints and, for each, every stored item with its version number (folder layout: see
 * {@link BrsServer}).
 */
class Backups {

    static final String DELTA = ".delta";
    static final String SHORTCUTS = ".shortcuts";

    /**
     * One item (a file version or a folder) as stored in one checkpoint.
     */
    static class Entry {
        /** The BRS path of the folder holding the file ("" for the root); for a folder, its own path. */
        final String folder;
        /** The file name; "" for a folder. */
        final String filename;
        /** The stored file (a full copy or a delta) or folder. */
        final File file;
        final CheckPoint checkpoint;
        final int version;
        /** 0 for a full copy or a folder; for a delta, the version it applies to. */
        final int parent;

        Entry(String folder, String filename, File file, CheckPoint checkpoint, int version, int parent) {
            this.folder = folder;
            this.filename = filename;
            this.file = file;
            this.checkpoint = checkpoint;
            this.version = version;
            this.parent = parent;
        }

        boolean isFile() {
            return !filename.isEmpty();
        }

        String path() {
            return isFile() ? join(folder, filename) : folder;
        }

        long size() {
            return isFile() ? file.length() : 0L;
        }
    }

    /** The checkpoints, in ID order. */
    final List<CheckPoint> checkpoints = new ArrayList<CheckPoint>();
    /** The entries of each checkpoint by path. */
    private final Map<Long, TreeMap<String, Entry>> items = new HashMap<Long, TreeMap<String, Entry>>();
    /** The entries of each path over all checkpoints, in version order. */
    private final Map<String, List<Entry>> history = new TreeMap<String, List<Entry>>();
    /** The folder of each checkpoint. */
    private final Map<Long, File> folders = new HashMap<Long, File>();

    Backups(File root) {
        File[] files = root.listFiles();
        for (File folder : files == null ? new File[0] : files) {
            if (folder.isDirectory() && folder.getName().matches("0*[1-9][0-9]*")) {
                checkpoints.add(new CheckPoint(Long.parseLong(folder.getName()), new Date(folder.lastModified())));
                folders.put(Long.parseLong(folder.getName()), folder);
            }
        }
        checkpoints.sort(new Comparator<CheckPoint>() {
            public int compare(CheckPoint a, CheckPoint b) {
                return Long.compare(a.getID(), b.getID());
            }
        });
        for (CheckPoint checkpoint : checkpoints) {
            TreeMap<String, Entry> entries = new TreeMap<String, Entry>();
            walk(folders.get(checkpoint.getID()), "", checkpoint, entries);
            items.put(checkpoint.getID(), entries);
        }
    }

    static String join(String folder, String name) {
        return folder.isEmpty() ? name : folder + "/" + name;
    }

    private void walk(File dir, String folder, CheckPoint checkpoint, Map<String, Entry> entries) {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                add(join(folder, name), "", file, checkpoint, false, entries);
                walk(file, join(folder, name), checkpoint, entries);
            } else if (!(folder.isEmpty() && name.equals(SHORTCUTS))) {
                boolean delta = name.endsWith(DELTA) && name.length() > DELTA.length();
                add(folder, delta ? name.substring(0, name.length() - DELTA.length()) : name, file, checkpoint, delta, entries);
            }
        }
    }

    private void add(String folder, String filename, File file, CheckPoint checkpoint, boolean delta,
            Map<String, Entry> entries) {
        String path = filename.isEmpty() ? folder : join(folder, filename);
        List<Entry> versions = history.get(path);
        if (versions == null) {
            versions = new ArrayList<Entry>();
            history.put(path, versions);
        }
        int version = versions.size() + 1;
        Entry entry = new Entry(folder, filename, file, checkpoint, version, delta ? version - 1 : 0);
        versions.add(entry);
        entries.put(path, entry);
    }

    CheckPoint checkpoint(long id) {
        for (CheckPoint checkpoint : checkpoints) {
            if (checkpoint.getID() == id) {
                return checkpoint;
            }
        }
        return null;
    }

    /**
     * @return the entries stored in a checkpoint, by path (empty for an unknown checkpoint).
     */
    Collection<Entry> items(long id) {
        TreeMap<String, Entry> entries = items.get(id);
        return entries == null ? new ArrayList<Entry>() : entries.values();
    }

    /**
     * @return the versions of a file or folder, in version order (empty if never stored).
     */
    List<Entry> versions(String path) {
        List<Entry> versions = history.get(path);
        return versions == null ? new ArrayList<Entry>() : versions;
    }

    /**
     * @return the latest version of every file ever stored.
     */
    List<Entry> latest() {
        List<Entry> latest = new ArrayList<Entry>();
        for (List<Entry> versions : history.values()) {
            Entry last = versions.get(versions.size() - 1);
            if (last.isFile()) {
                latest.add(last);
            }
        }
        return latest;
    }

    /**
     * @return the files stored in an earlier checkpoint but not in this one, each as its last earlier version.
     */
    List<Entry> deleted(long id) {
        List<Entry> deleted = new ArrayList<Entry>();
        TreeMap<String, Entry> present = items.get(id);
        for (Map.Entry<String, List<Entry>> versions : history.entrySet()) {
            Entry last = null;
            for (Entry entry : versions.getValue()) {
                if (entry.checkpoint.getID() < id) {
                    last = entry;
                }
            }
            if (last != null && last.isFile() && (present == null || !present.containsKey(versions.getKey()))) {
                deleted.add(last);
            }
        }
        return deleted;
    }

    /**
     * @return the shortcut mappings of a checkpoint as {shortcut, path} pairs, from its ".shortcuts" file.
     */
    List<String[]> shortcuts(long id) throws IOException {
        List<String[]> mappings = new ArrayList<String[]>();
        File file = new File(folders.get(id), SHORTCUTS);
        if (file.isFile()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int equals = line.indexOf('=');
                if (equals > 0) {
                    mappings.add(new String[] { line.substring(0, equals).trim(), line.substring(equals + 1).trim() });
                }
            }
        }
        return mappings;
    }
}
