package norravio.android.albumbackup;

/**
 * The event the album backup posts when the account's traffic is used up; and hidden-string helpers that
 * hand their argument back unchanged.
 */
public final class AlbumBackupStringsE {

    public AlbumBackupStringsE() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
