/*
 * Holds a 32-byte hash together with a byte count, and builds a 40-byte encoding of both once, in
 * the constructor. The getters expose that encoding as raw bytes or, through ByteCodec, as text.
 * Chunk and root checksums share this layout.
 */
package norravio.android.callback;

import java.nio.ByteBuffer;
import java.util.Arrays;

import norravio.android.common.Preconditions2;

public class BlockChecksum {
    /**
     * Length of encoded: 32 hash bytes plus 8 size bytes.
     */
    public static final int ENTRY_SIZE = 40;
    final byte[] encoded;
    final byte[] hash;
    final long size;

    public BlockChecksum(byte[] hash, long size) {
        // A hash of any other length fails the argument check, which is what keeps encoded at
        // exactly ENTRY_SIZE bytes.
        Preconditions2.checkArgument(hash.length == 32);
        this.hash = hash;
        this.size = size;
        // the hash followed by the size as eight big-endian bytes
        this.encoded = Arrays.copyOf(hash, hash.length + 8);
        byte[] sizeBytes = ByteBuffer.allocate(8).putLong(this.size).array();
        System.arraycopy(sizeBytes, 0, this.encoded, hash.length, sizeBytes.length);
    }

    public long getSize() {
        return this.size;
    }

    public String getHashHex() {
        return ByteCodec.encodeHex(this.hash);
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes this checksum.
     */
    public byte[] getEncoded() {
        return this.encoded;
    }

    public String getEncodedHex() {
        return ByteCodec.encodeHex(this.encoded);
    }

    public String getEncodedString() {
        return ByteCodec.encodeString(this.encoded);
    }
}
