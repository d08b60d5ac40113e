/*
 * Holds the single CacheManager, which is created when this class loads.
 */
package norravio.android.cache;

final class CacheManagerHolder {
    public static final CacheManager instance = new CacheManager();

    private CacheManagerHolder() {
    }
}
