/*
 * Wraps the entries of zip archives as EntryFile nodes. Each lookup goes through the ZipFile that
 * ArchiveHelper keeps open for the archive. To list children, every entry name is loaded into a
 * fresh EntryLister, the wanted names are picked out, and each one is reopened by lookup. getKind
 * classifies a node by its type and by its directory and readability flags. A zip that cannot be
 * opened gives null or an empty list, except in getChildCount, which throws.
 */
package com.tencent.tbs.license.reader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Entries of zip containers as DocumentFiles, and what kind a node is. */
public final class FileFactory {
    /**
     * The values returned by getKind.
     */
    public static final int KIND_FILE = 1;
    public static final int KIND_FOLDER = 2;
    public static final int KIND_ARCHIVE = 3;
    public static final int KIND_ENTRY = 4;

    private FileFactory() {
    }

    /** An entry of a zip archive: "archive:entry/path". */
    static class EntryFile extends DocumentFile {
        private final DocumentFile archive;
        /**
         * The entry name as stored in the zip, with a trailing '/' for a directory.
         */
        final String entryPath;
        private final ZipEntry entry;

        EntryFile(DocumentFile archive, String entryPath, ZipEntry entry) {
            this.archive = archive;
            this.entryPath = entryPath;
            this.entry = entry;
            init();
            // The display path is the container's display path, ':' and the entry name, the same
            // shape as getPath.
            displayPath = archive.getDisplayPath() + ":" + entryPath;
        }

        @Override
        public boolean isDirectory() {
            // An entry without a ZipEntry is treated as a directory.
            return entry == null || entry.isDirectory();
        }

        @Override
        public boolean isReadable() {
            return false;
        }

        @Override
        public long size() {
            // ZipEntry.getSize gives -1 when the zip does not record the size.
            return entry == null ? 0 : entry.getSize();
        }

        @Override
        public File toFile() throws IOException {
            // So an entry cannot itself be opened as a zip through ArchiveHelper.
            throw new IOException("an archive entry is not a file");
        }

        @Override
        public LocalFile getLocalFile() {
            return archive.getLocalFile();
        }

        @Override
        public String getPath() {
            return archive.getPath() + ":" + entryPath;
        }

        @Override
        public DocumentFile getParent() {
            return archive;
        }

        @Override
        public String getRawPath() {
            return entryPath;
        }
    }

    public static int getKind(DocumentFile file) {
        // Checked first, because entries are never readable and a directory entry would otherwise
        // count as KIND_ARCHIVE.
        if (file instanceof EntryFile) {
            return KIND_ENTRY;
        }
        if (file.isDirectory()) {
            // A directory that is not readable is taken to be an archive container.
            return file.isReadable() ? KIND_FOLDER : KIND_ARCHIVE;
        }
        return KIND_FILE;
    }

    public static DocumentFile openEntry(DocumentFile archive, String entryPath) {
        if (archive == null || entryPath == null) {
            return null;
        }
        try {
            ZipFile zip = ArchiveHelper.zipOf(archive);
            ZipEntry e = zip.getEntry(entryPath);
            if (e == null) {
                // Zips store directories with a trailing slash, so "docs" finds "docs/"; the
                // stored name is kept as entryPath.
                e = zip.getEntry(entryPath + "/");
            }
            return e == null ? null : new EntryFile(archive, e.getName(), e);
        } catch (IOException e) {
            return null;
        }
    }

    public static DocumentNode getEntry(DocumentFile container, String path) {
        return openEntry(container, path);
    }

    /**
     * Every entry name, in the zip's own order; an open failure propagates as IOException.
     */
    private static List<String> names(DocumentFile archive) throws IOException {
        List<String> out = new ArrayList<String>();
        try {
            Enumeration<? extends ZipEntry> en = ArchiveHelper.zipOf(archive).entries();
            while (en.hasMoreElements()) {
                out.add(en.nextElement().getName());
            }
        } catch (IOException e) {
            throw e;
        }
        return out;
    }

    private static List<DocumentNode> under(DocumentFile archive, String folder, boolean all)
            throws IOException {
        // A fresh lister on each call, so every listing or count reads all of the archive's names
        // again.
        EntryLister lister = new EntryLister();
        for (String n : names(archive)) {
            lister.add(n);
        }
        List<DocumentNode> out = new ArrayList<DocumentNode>();
        for (String n : lister.list(folder, all)) {
            // Each chosen name is looked up again; a name that no longer resolves is skipped.
            DocumentFile f = openEntry(archive, n);
            if (f != null) {
                out.add(f);
            }
        }
        return out;
    }

    /** The entries at the top of the archive. */
    public static List<DocumentNode> listChildren(DocumentFile archive) {
        try {
            return under(archive, "", false);
        } catch (IOException e) {
            // Any failure to read the archive gives an empty list.
            return new ArrayList<DocumentNode>();
        }
    }

    public static List<DocumentNode> listAllChildren(DocumentFile archive) {
        try {
            return under(archive, "", true);
        } catch (IOException e) {
            return new ArrayList<DocumentNode>();
        }
    }

    /** How many entries lie directly in folder path of the archive. */
    public static int getChildCount(DocumentFile archive, String path) throws IOException {
        // Unlike the list methods, this propagates IOException; path "a" counts the direct entries
        // under "a/".
        return under(archive, path, false).size();
    }
}
