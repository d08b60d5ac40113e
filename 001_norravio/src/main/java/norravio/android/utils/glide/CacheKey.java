/*
 * Identifies a cached image by a file path plus three long values (last-modified time, byte length
 * and date taken), so a change to any of them gives a different Glide cache entry. equals and
 * hashCode serve in-memory lookups, while updateDiskCacheKey feeds the same four values into the
 * digest Glide uses to name disk cache entries.
 */
package norravio.android.utils.glide;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

class CacheKey implements Key {

    private final String path;
    private final long   lastModified;
    private final long   length;
    private final long   dateTaken;

    public CacheKey(String path, long lastModified, long length, long dateTaken) {
        // A null path is replaced here, so equals, hashCode and getBytes below never dereference
        // null.
        this.path = path != null ? path : "";
        this.lastModified = lastModified;
        this.length = length;
        this.dateTaken = dateTaken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheKey cacheKey = (CacheKey) o;

        if (lastModified != cacheKey.lastModified) return false;
        if (length != cacheKey.length) return false;
        if (dateTaken != cacheKey.dateTaken) return false;

        return path.equals(cacheKey.path);
    }

    @Override
    public int hashCode() {
        int result = path.hashCode();
        // Folds the high and low 32 bits of each long together, as Long.hashCode does, so all 64
        // bits affect the hash.
        result = 31 * result + (int) (lastModified ^ (lastModified >>> 32));
        result = 31 * result + (int) (length ^ (length >>> 32));
        result = 31 * result + (int) (dateTaken ^ (dateTaken >>> 32));
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Three longs at 8 bytes each fill exactly 24 bytes, written big-endian by ByteBuffer's
        // default order.
        byte[] bytes = ByteBuffer
                .allocate(24)
                .putLong(lastModified)
                .putLong(length)
                .putLong(dateTaken)
                .array();
        messageDigest.update(bytes);
        // The path goes in after the numbers, encoded with the CHARSET constant inherited from
        // Key.
        messageDigest.update(path.getBytes(CHARSET));
    }
}
