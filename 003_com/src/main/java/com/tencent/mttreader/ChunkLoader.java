/*
 * Splits streamed text into lines across chunk boundaries. Chars (or bytes) collect in the
 * record's growing buffer until a newline. The buffered line then becomes a RecordItem covering
 * record.offset to offset plus length. The char form serves decoded text sources; the byte form
 * serves raw file bytes, decoded with record.key as the charset. A line with no final newline
 * stays buffered for the next call.
 */
package com.tencent.mttreader;

import java.io.IOException;
import java.util.Arrays;

/**
 * Appends a chunk read by ContentRecord to its pending paragraph (record.chars / rawBytes,
 * record.length long, starting at record.offset) and turns each finished line into an item.
 */
public final class ChunkLoader {
    private ChunkLoader() {
    }

    public static void fill(char[] buf, int pos, int count, ContentRecord record) {
        for (int i = 0; i < count; i++) {
            char ch = buf[i];
            if (ch == '\n') {
                // A trailing CR is dropped from the text but is still counted in the item's end
                // and in the next offset.
                String line = new String(record.chars == null ? new char[0] : record.chars, 0, record.length);
                if (line.endsWith("\r")) {
                    line = line.substring(0, line.length() - 1);
                }
                record.addItem(new RecordItem(record, line, record.offset, record.offset + record.length));
                // The +1 steps over the newline: a 5-char line at offset 0 gives item [0,5), and
                // the next line starts at 6.
                record.offset += record.length + 1;
                record.length = 0;
                continue;
            }
            // The buffer doubles, to at least 64, so appends stay cheap; it is kept and refilled
            // for the next line.
            if (record.chars == null || record.length == record.chars.length) {
                record.chars = Arrays.copyOf(record.chars == null ? new char[0] : record.chars,
                        Math.max(64, record.length * 2));
            }
            record.chars[record.length++] = ch;
        }
    }

    public static void fill(byte[] buf, int pos, int count, ContentRecord record) throws IOException {
        for (int i = 0; i < count; i++) {
            byte b = buf[i];
            if (b == '\n') {
                int n = record.length;
                if (n > 0 && record.rawBytes[n - 1] == '\r') {
                    n--;
                }
                // Bytes are decoded only once the line is complete, so a multi-byte character
                // split across two chunks still decodes whole.
                String line = new String(record.rawBytes == null ? new byte[0] : record.rawBytes, 0, n, record.key);
                record.addItem(new RecordItem(record, line, record.offset, record.offset + record.length));
                record.offset += record.length + 1;
                record.length = 0;
                continue;
            }
            if (record.rawBytes == null || record.length == record.rawBytes.length) {
                record.rawBytes = Arrays.copyOf(record.rawBytes == null ? new byte[0] : record.rawBytes,
                        Math.max(64, record.length * 2));
            }
            record.rawBytes[record.length++] = b;
        }
    }
}
