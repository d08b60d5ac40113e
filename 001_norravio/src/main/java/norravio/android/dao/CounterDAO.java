package norravio.android.dao;

/**
 * The counter table under the name the object cache uses; the work is CacheCounterDao's.
 */
public final class CounterDAO {

    private CounterDAO() {
    }

    public static long getObjectCacheUsedSize() {
        return CacheCounterDao.getUsedCacheSize();
    }
}
