/*
 * Describes a file by path, version, size and id; CacheManager reads path, version and size.
 */
package norravio.android.model;

import norravio.android.common.NorravioPath;

public interface FileInfo extends norravio.android.bz.ICacheFile {
    public NorravioPath getPath();
    public long getVersion();
    public long getSize();
    public long getId();
}
