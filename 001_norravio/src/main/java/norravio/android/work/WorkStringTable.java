package norravio.android.work;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class WorkStringTable {

    private WorkStringTable() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String getString(Object s) {
        return (String) s;
    }
}
