package norravio.android.delegate;

/**
 * The file-list data operations the screens and the provider share. (Only its hidden-string helpers so far.)
 */
public final class FileListDelegate {

    private FileListDelegate() {
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }
}
