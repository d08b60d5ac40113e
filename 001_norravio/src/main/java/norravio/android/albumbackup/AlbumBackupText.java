package norravio.android.albumbackup;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class AlbumBackupText {

    private AlbumBackupText() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
