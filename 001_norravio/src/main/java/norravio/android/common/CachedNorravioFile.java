package norravio.android.common;

import java.io.File;

import norravio.android.cache.CacheType;
import norravio.android.dao.NorravioFile;

/**
 * An extended {@link NorravioFile} which provides more information
 * about where the local cache file is and what type it is.
 */
public class CachedNorravioFile extends NorravioFile {
    private final File cachePath_;
    private final CacheType cacheType_;

    public CachedNorravioFile(NorravioFile nsFile, File cachePath, CacheType cacheType) {
        super(nsFile.getId(),
                nsFile.getPath(),
                nsFile.getUpdateTime(),
                nsFile.getVersion(),
                nsFile.getParentID(),
                nsFile.getOtherAttr(),
                nsFile.getSize(),
                nsFile.getModifyTime());

        Preconditions2.checkNotNull(cachePath);
        Preconditions2.checkNotNull(cacheType);

        this.cachePath_ = cachePath;
        this.cacheType_ = cacheType;
    }

    public File getCachePath() {
        return cachePath_;
    }

    public CacheType getCacheType() {
        return cacheType_;
    }
}
