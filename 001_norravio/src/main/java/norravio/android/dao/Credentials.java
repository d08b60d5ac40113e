package norravio.android.dao;

/**
 * A stored key and value under the name the crash handler uses; the same record as AccountCredentials.
 */
public class Credentials extends AccountCredentials {

    public Credentials(String name, String value) {
        super(name, value);
    }
}
