package norravio.android.v2;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class SchedulerProviders {

    private SchedulerProviders() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
