package norravio.android.cache;

/**
 * Holds the singleton instance of {@link CacheManager}.
 */
final class CacheHolder {
    /**
     * The singleton instance of {@link CacheManager}.
     */
    public static final CacheManager INSTANCE = new CacheManager();

    private CacheHolder(){}
}
