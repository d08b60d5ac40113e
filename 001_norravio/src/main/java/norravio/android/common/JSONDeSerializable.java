package norravio.android.common;

import norravio.android.utils.json.JSONException;

/**
 * Objects implementing this interface are able to restore
 * their internal structures from a JSON string.
 */
public interface JSONDeSerializable {
    /**
     * Inject the object to the status indicated by the given json string.
     *
     * @param input The json string
     * @throws JSONException When the parsing of
     *                       the given string fails.
     */
    void injectJson(String input) throws JSONException;
}
