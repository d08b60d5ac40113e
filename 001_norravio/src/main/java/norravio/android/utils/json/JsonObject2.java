package norravio.android.utils.json;

import java.util.Map;

/**
 * A JSON object under the name some callers use; the member objects it hands out are of the same kind.
 */
public class JsonObject2 extends JSONObject {

    public JsonObject2() {
        super();
    }

    public JsonObject2(String text) throws JSONException {
        super(text);
    }

    public JsonObject2(Map<?, ?> map) {
        super(map);
    }

    JsonObject2(org.json.JSONObject json) {
        super(json);
    }

    @Override
    public JsonObject2 put(String name, Object value) throws JSONException {
        super.put(name, value);
        return this;
    }

    /** The number of members. */
    public int size() {
        return length();
    }

    @Override
    public JsonArray optJSONArray(String name) {
        return getJsonArray(name);
    }

    /** The member as text, or null when absent: attribute readers take a missing member as unset. */
    @Override
    public String getString(String name) {
        return json.has(name) && !json.isNull(name) ? json.optString(name) : null;
    }

    /** The member as a boolean, false when absent. */
    @Override
    public boolean getBoolean(String name) {
        return json.optBoolean(name, false);
    }

    public JsonObject2 getJsonObject(String name) {
        org.json.JSONObject o = json.optJSONObject(name);
        return o == null ? null : new JsonObject2(o);
    }
}
