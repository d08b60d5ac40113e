/*
 * Checksum over all chunk encodings of a file, sized as the total of its chunks.
 */
package norravio.android.callback;

public final class RootChecksum extends BlockChecksum {
    public RootChecksum(byte[] hash, long size) {
        super(hash, size);
    }
}
