/*
 * Computes a file checksum as a list of per-chunk checksums plus one root checksum derived from
 * them. A subclass's computeChecksum fills chunks using the shared digest, then sets finished.
 * computeRoot and getChunksText both require finished first, so that order is required. create
 * returns a fixed-size implementation that uses 4 MiB blocks.
 */
package norravio.android.callback;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norravio.android.common.FatalMessages;
import norravio.android.common.Preconditions2;
import norravio.android.dao.CacheInfo;

public abstract class FileChecksum {
    protected static final int BUFFER_SIZE = 4096;
    public static final int DEFAULT_BLOCK_SIZE = 4194304;
    public static final int HASH_LENGTH = 32;
    protected final List<ChunkChecksum> chunks = new ArrayList();
    protected final MessageDigest digest;
    protected boolean finished;
    protected File file;

    public abstract void computeChecksum() throws IOException;

    protected RootChecksum root;

    public FileChecksum(File file) {
        this.file = file;
        this.digest = FatalMessages.createDigest();
    }

    public static FileChecksum create(File file) {
        return new FixedSizeFileChecksum(file, DEFAULT_BLOCK_SIZE);
    }

    /**
     * The root hash is the digest of every chunk's 40-byte encoding in order, and the root size is
     * the sum of chunk sizes. For example, chunks of 4194304 and 100 bytes give size 4194404. With
     * no chunks, the root gets a 32-byte zero hash and size 0.
     */
    protected void computeRoot() {
        long size = 0;
        Preconditions2.checkState(this.finished);
        // The digest is shared with chunk hashing, so it is reset before it is reused here.
        this.digest.reset();
        if (this.chunks.size() > 0) {
            for (ChunkChecksum chunk : this.chunks) {
                this.digest.update(chunk.getEncoded());
                size += chunk.getSize();
            }
            this.root = new RootChecksum(this.digest.digest(), size);
            return;
        }
        this.root = new RootChecksum(new byte[32], 0L);
    }

    /**
     * Appends each chunk's encoded string followed by CRLF. Returns null, not an empty string,
     * when there are no chunks.
     */
    public String getChunksText() {
        Preconditions2.checkState(this.finished, CacheInfo.xorDecode(""));
        if (this.chunks.size() > 0) {
            StringBuilder sb = new StringBuilder(256);
            Iterator<ChunkChecksum> iterator = this.chunks.iterator();
            while (iterator.hasNext()) {
                ChunkChecksum chunk = iterator.next();
                sb.append(chunk.getEncodedString());
                sb.append("\r\n");
            }
            return sb.toString();
        }
        return null;
    }
}
