package norravio.android.dao;

/**
 * A stored key and value under the name some callers use; the same record as AccountCredentials.
 */
public class KeyValueEntry extends AccountCredentials {

    public KeyValueEntry(String key, String value) {
        super(key, value);
    }
}
