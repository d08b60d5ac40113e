/*
 * Pairs a path relative to the object cache directory with its absolute file, which is rebuilt
 * from that directory and the relative path whenever it is null.
 */
package norravio.android.cache;

import static norravio.android.utils.DirectoryUtils.NORRAVIO_OBJECTCACHE_DIR;

import java.io.File;

public class CacheFilePath {

    private final String relativePath_;
    /**
     * Transient, so serialization leaves it out and getAbsoluteFile rebuilds it afterwards.
     */
    private transient File absolutePath_;

    public CacheFilePath(String relativePath, File absolutePath) {
        this.relativePath_ = relativePath;
        this.absolutePath_ = absolutePath;
    }

    public File getAbsoluteFile() {
        if (absolutePath_ == null) {
            absolutePath_ = new File(NORRAVIO_OBJECTCACHE_DIR, relativePath_);
        }
        return absolutePath_;
    }

    public String getRelativePath() {
        return relativePath_;
    }

    @Override
    public String toString() {
        return "CacheFilePath [relativePath_=" + relativePath_ + "]";
    }
}
