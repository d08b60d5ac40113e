/*
 * Parses a CHM file's header and PMGL directory chunks into a map from name to entry, and reads
 * entries of the uncompressed section by name as UTF-8. It also keeps a back/forward list of
 * visited page URLs, like a browser. open must come first: getContent relies on the path and
 * contentOffset it sets. Reopening the same path reuses the parsed map. gotoUrl, getPrevUrl and
 * getNextUrl move one cursor through the history, and resolveUrl resolves links against the page
 * under that cursor.
 */
package com.CyvoFen;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One opened CHM (ITSF) file: its directory (ITSP/PMGL chunks) and the entries stored in the
 * uncompressed content section, plus the plug-in's page history (gotoUrl, prev/next). Entries of
 * the LZX-compressed section are left to the native chmlib the host ships; getContent reports them
 * as a read error.
 */
public class ChmDocument {
    /**
     * A directory record: section 0 is the uncompressed content section, offset is relative to
     * contentOffset, and length is in bytes.
     */
    private static final class Entry {
        long section, offset, length;
    }

    private final Map<String, Entry> entries = new HashMap<String, Entry>();
    private final List<String> history = new ArrayList<String>();
    /**
     * Index into history of the page being shown; -1 means no page yet, which disables prev, next
     * and resolveUrl.
     */
    private int current = -1;
    private String path;
    /**
     * File offset where the data of section 0 starts; each entry's offset is added to it.
     */
    private long contentOffset;

    /** Reads the directory of the file; a file that can't be read leaves the document empty. */
    public boolean open(String chmPath) {
        // Same path again: the parsed directory and the history are kept, and the result says
        // whether any entry was found.
        if (chmPath != null && chmPath.equals(path)) {
            return !entries.isEmpty();
        }
        entries.clear();
        history.clear();
        current = -1;
        path = chmPath;
        if (chmPath == null) {
            return false;
        }
        try (RandomAccessFile f = new RandomAccessFile(new File(chmPath), "r")) {
            readDirectory(f);
            return true;
        } catch (IOException e) {
            // A partly read directory is discarded; path stays set, so getContent then reports the
            // entry as missing rather than "no document".
            entries.clear();
            return false;
        }
    }

    private void readDirectory(RandomAccessFile f) throws IOException {
        byte[] head = new byte[0x60];
        f.readFully(head);
        if (!"ITSF".equals(new String(head, 0, 4, StandardCharsets.US_ASCII))) {
            throw new IOException("not a CHM file");
        }
        int version = le32(head, 4);
        long dirOffset = le64(head, 0x48);
        long dirLength = le64(head, 0x50);
        // Version 3 headers store the content offset directly; for earlier versions the code takes
        // the content to start right after the directory.
        contentOffset = version >= 3 ? le64(head, 0x58) : dirOffset + dirLength;
        byte[] itsp = new byte[0x54];
        f.seek(dirOffset);
        f.readFully(itsp);
        if (!"ITSP".equals(new String(itsp, 0, 4, StandardCharsets.US_ASCII))) {
            throw new IOException("no ITSP directory");
        }
        int headerLength = le32(itsp, 8);
        int chunkSize = le32(itsp, 0x10);
        int chunkCount = le32(itsp, 0x2c);
        byte[] chunk = new byte[chunkSize];
        for (int i = 0; i < chunkCount; i++) {
            // Chunks follow the ITSP header back to back, each chunkSize long; the long cast keeps
            // i * chunkSize from overflowing int.
            f.seek(dirOffset + headerLength + (long) i * chunkSize);
            f.readFully(chunk);
            // Chunks without the PMGL signature hold no entries for this map and are skipped.
            if (!"PMGL".equals(new String(chunk, 0, 4, StandardCharsets.US_ASCII))) {
                continue;
            }
            // The trailing area, whose length is stored at offset 4, is excluded: with chunkSize
            // 4096 and a stored 2, entries are read from 0x14 up to 4094.
            int end = chunkSize - le32(chunk, 4);
            // A one-element array, so that encint can advance the read position shared with this
            // loop.
            int[] pos = {0x14};
            while (pos[0] < end) {
                // Each entry is a name length, the UTF-8 name, then section, offset and length as
                // encoded integers.
                int nameLength = (int) encint(chunk, pos);
                String name = new String(chunk, pos[0], nameLength, StandardCharsets.UTF_8);
                pos[0] += nameLength;
                Entry e = new Entry();
                e.section = encint(chunk, pos);
                e.offset = encint(chunk, pos);
                e.length = encint(chunk, pos);
                // A later entry with the same name replaces the earlier one.
                entries.put(name, e);
            }
        }
    }

    /** The text of an entry ("/index.htm" or "index.htm"), read as UTF-8. */
    public String getContent(String name) throws IOException {
        if (path == null) {
            throw new IOException("no document");
        }
        // Names are stored with a leading slash, so "index.htm" and "/index.htm" find the same
        // entry.
        Entry e = entries.get(name.startsWith("/") ? name : "/" + name);
        if (e == null) {
            throw new IOException("no entry " + name);
        }
        // Any section other than 0 is compressed and is not decoded here.
        if (e.section != 0) {
            throw new IOException("compressed entry " + name);
        }
        byte[] data = new byte[(int) e.length];
        // The file is opened again on each call; nothing stays open between calls.
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            f.seek(contentOffset + e.offset);
            f.readFully(data);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /** Makes url the current page; pages after the current one are dropped. */
    public void gotoUrl(String url) {
        // Visiting a page while back in history drops the forward pages: with history [a,b,c] and
        // current 0, gotoUrl(d) leaves [a,d] with current 1.
        while (history.size() > current + 1) {
            history.remove(history.size() - 1);
        }
        history.add(url);
        current = history.size() - 1;
    }

    /** A link of the current page made absolute within the file. */
    public String resolveUrl(String url) {
        if (url == null || current < 0) {
            return url;
        }
        String base = history.get(current);
        // A chm: URI with an absolute path lets java.net.URI resolve relative links: base
        // "/docs/a.htm" with "../img/b.png" gives "/img/b.png".
        return URI.create("chm:" + (base.startsWith("/") ? base : "/" + base))
                .resolve(url).getSchemeSpecificPart();
    }

    public boolean canGoPrev() {
        return current > 0;
    }

    public boolean canGoNext() {
        return current >= 0 && current < history.size() - 1;
    }

    public String getPrevUrl() {
        if (!canGoPrev()) {
            return null;
        }
        // The cursor moves back before the return and no history is removed, so getNextUrl can go
        // forward again.
        return history.get(--current);
    }

    public String getNextUrl() {
        if (!canGoNext()) {
            return null;
        }
        return history.get(++current);
    }

    /**
     * Big-endian base-128 integer: seven bits per byte, with the high bit set on every byte but
     * the last; bytes 0x81 0x00 give 128.
     */
    private static long encint(byte[] b, int[] pos) {
        long v = 0;
        int x;
        do {
            x = b[pos[0]++] & 0xff;
            v = (v << 7) | (x & 0x7f);
        } while ((x & 0x80) != 0);
        return v;
    }

    private static int le32(byte[] b, int o) {
        return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff) << 16 | (b[o + 3] & 0xff) << 24;
    }

    private static long le64(byte[] b, int o) {
        // The low half is masked so that its sign bit does not spread into the high 32 bits.
        return (le32(b, o) & 0xffffffffL) | ((long) le32(b, o + 4)) << 32;
    }
}
