package norravio.android.albumbackup;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class AlbumBackupStrings {

    private AlbumBackupStrings() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
