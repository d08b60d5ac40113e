package com.tencent.mttreader;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;

/**
 * Where a record's text comes from: decoded chars (textMode, from a Reader) or raw bytes read at a
 * position of a file, which the record decodes with its charset.
 */
public class ChunkSource {
    public final boolean textMode;
    private final Reader reader;
    private final String path;

    public ChunkSource(Reader reader) {
        this.textMode = true;
        this.reader = reader;
        this.path = null;
    }

    public ChunkSource(String path) {
        this.textMode = false;
        this.reader = null;
        this.path = path;
    }

    /** Reads up to max chars; -1 at the end. */
    public int read(char[] buf, int max) throws IOException {
        int total = 0;
        while (total < max) {
            int n = reader.read(buf, total, max - total);
            if (n < 0) {
                return total == 0 ? -1 : total;
            }
            total += n;
        }
        return total;
    }

    /** Reads up to max bytes from position pos of the file; -1 at the end. */
    public int read(byte[] buf, int pos, int max) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            if (pos >= f.length()) {
                return -1;
            }
            f.seek(pos);
            int total = 0;
            while (total < max) {
                int n = f.read(buf, total, max - total);
                if (n < 0) {
                    break;
                }
                total += n;
            }
            return total;
        }
    }
}
