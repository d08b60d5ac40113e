package norravio.android.dao;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class LANSyncTask {

    private LANSyncTask() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
