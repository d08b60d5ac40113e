package norravio.android.v2.ui.albumbackup;

/**
 * Hidden-string helper of the album queries: it decodes nothing.
 */
public final class AlbumBackupKeys {

    public static final Codec codec = new Codec();

    private AlbumBackupKeys() {
    }

    public static final class Codec {
        /** Hands its argument back unchanged. */
        public String decode(String s) {
            return s;
        }

        /** The empty hidden string. */
        public String decode() {
            return "";
        }
    }
}
