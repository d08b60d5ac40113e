package norravio.android.cache;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class CacheEntry {

    private CacheEntry() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
