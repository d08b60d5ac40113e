/*
 * Contract for objects that render themselves as a JSON string, which may fail with JSONException.
 */
package norravio.android.common;

import norravio.android.utils.json.JSONException;

public interface JsonSerializable {
	String serializeToJSON() throws JSONException;
}
