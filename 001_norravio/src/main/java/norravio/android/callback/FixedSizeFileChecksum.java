/*
 * Reads a file in 4096-byte pieces and hashes it in blocks of blockSize bytes. It adds one chunk
 * checksum per full block and one for any shorter tail, then marks the work finished and derives
 * the root. The stream is closed however the read ends.
 */
package norravio.android.callback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public final class FixedSizeFileChecksum extends FileChecksum {
    private final int blockSize;

    public FixedSizeFileChecksum(File file, int blockSize) {
        super(file);
        this.blockSize = blockSize;
    }

    @Override
    public void computeChecksum() throws IOException {
        this.digest.reset();
        byte[] bytes = new byte[4096];
        FileInputStream in = null;
        try {
            in = new FileInputStream(this.file);
            while (true) {
                int size = 0;
                while (true) {
                    // Never asks for more than remains of the current block, so a read cannot
                    // cross a block boundary. For example, with blockSize 10000, after two reads
                    // totalling 8192 bytes the third read asks for only 1808.
                    int bytesRead = in.read(bytes, 0, Math.min(bytes.length, this.blockSize - size));
                    if (bytesRead >= 0) {
                        size += bytesRead;
                        assert size <= this.blockSize;
                        // A zero-byte read adds nothing to the digest, and the loop simply reads
                        // again.
                        if (bytesRead > 0) {
                            this.digest.update(bytes, 0, bytesRead);
                        }
                        if (size == this.blockSize) {
                            // digest() also resets the MessageDigest, so the next block is hashed
                            // from a fresh state.
                            byte[] value = this.digest.digest();
                            ChunkChecksum checksum = new ChunkChecksum(value, this.blockSize);
                            this.chunks.add(checksum);
                            break;
                        }
                        continue;
                    }
                    // end of file: the last chunk may be shorter than a block
                    if (size > 0) {
                        byte[] value2 = this.digest.digest();
                        ChunkChecksum checksum2 = new ChunkChecksum(value2, size);
                        this.chunks.add(checksum2);
                    }
                    this.finished = true;
                    computeRoot();
                    return;
                }
            }
        } finally {
            // Runs even if reading throws; closeQuietly ignores a null stream and any error from
            // closing.
            IOUtils.closeQuietly(in);
        }
    }
}
