/*
 * Keeps one open ZipFile per archive path in a static map and reads entry bytes through it. zipOf
 * opens an archive on first use and hands the same ZipFile to later callers. The zip stays open
 * until close is called with that archive. Both map methods are synchronized on the class, so
 * concurrent callers never open an archive twice.
 */
package com.tencent.tbs.license.reader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The zip archives opened for browsing, one per archive file, and reading from their entries.
 */
public final class ArchiveHelper {
    /**
     * Keyed by the archive's file path; a mapping is removed only by close.
     */
    private static final Map<String, ZipFile> OPEN = new HashMap<String, ZipFile>();

    private ArchiveHelper() {
    }

    static synchronized ZipFile zipOf(DocumentFile archive) throws IOException {
        String path = archive.toFile().getPath();
        ZipFile zip = OPEN.get(path);
        if (zip == null) {
            // Opened once here, so later entry lookups reuse the already-read zip directory.
            zip = new ZipFile(path);
            OPEN.put(path, zip);
        }
        return zip;
    }

    public static synchronized void close(DocumentFile file) {
        try {
            // An IOException from toFile or from closing is swallowed, so close never fails; an
            // EntryFile's toFile always throws, so closing one does nothing.
            ZipFile zip = OPEN.remove(file.toFile().getPath());
            if (zip != null) {
                zip.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** How many of the first len bytes of an archive entry can be read (0 for other files). */
    public static int read(DocumentFile file, int len) {
        if (!(file instanceof FileFactory.EntryFile)) {
            return 0;
        }
        FileFactory.EntryFile entry = (FileFactory.EntryFile) file;
        try {
            ZipFile zip = zipOf(entry.getParent());
            ZipEntry e = zip.getEntry(entry.entryPath);
            if (e == null) {
                return 0;
            }
            try (InputStream in = zip.getInputStream(e)) {
                // The buffer is capped at 8192 bytes, so len 20000 is read in chunks of 8192, 8192
                // and 3616; end of stream stops the loop early and gives the shorter total.
                byte[] buf = new byte[Math.min(len, 8192)];
                int total = 0;
                while (total < len) {
                    int r = in.read(buf, 0, Math.min(buf.length, len - total));
                    if (r < 0) {
                        break;
                    }
                    total += r;
                }
                return total;
            }
        } catch (IOException e) {
            // Any I/O failure counts as zero readable bytes.
            return 0;
        }
    }
}
