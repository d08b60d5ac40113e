package norravio.android.dao;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class IntentExtras {

    private IntentExtras() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
