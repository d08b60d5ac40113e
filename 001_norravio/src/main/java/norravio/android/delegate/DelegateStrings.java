package norravio.android.delegate;

import java.io.File;

import norravio.android.cache.CacheManager;
import norravio.android.cache.CacheType;
import norravio.android.common.CachedNorravioFile;
import norravio.android.connection.ObjectEvent;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class DelegateStrings {

    private DelegateStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String text(Object s) {
        return (String) s;
    }

    /** The file's up-to-date copy on this device: the favorite's synced copy, else the cached original. */
    /** The cached object an event names, or null when it is not cached. */
    public static NorravioObject toNorravioObject(ObjectEvent event) {
        return ObjectDao.findByPath(event.getPath());
    }

    public static File toLocalFile(NorravioFile file) {
        File favorite = FavoriteCacheManager.getCachedFile(file);
        if (favorite != null) {
            return favorite;
        }
        CachedNorravioFile cached = CacheManager.getInstance().getCachedFile(file, CacheType.ORIGINAL);
        return cached != null ? cached.getCachePath() : null;
    }

    public static File getCachedFile(NorravioFile file) {
        return toLocalFile(file);
    }

    public static File resolveLocalFile(NorravioFile file) {
        return toLocalFile(file);
    }
}
