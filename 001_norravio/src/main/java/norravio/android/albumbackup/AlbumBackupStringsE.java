package norravio.android.albumbackup;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class AlbumBackupStringsE {

    private AlbumBackupStringsE() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
