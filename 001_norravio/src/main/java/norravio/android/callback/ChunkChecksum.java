/*
 * Checksum of one block of a file, sized by that block's byte length.
 */
package norravio.android.callback;

public final class ChunkChecksum extends BlockChecksum {
    public ChunkChecksum(byte[] hash, long size) {
        super(hash, size);
    }
}
