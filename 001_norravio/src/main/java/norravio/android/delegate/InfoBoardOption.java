package norravio.android.delegate;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class InfoBoardOption {

    private InfoBoardOption() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
