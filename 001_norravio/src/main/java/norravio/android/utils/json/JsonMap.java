package norravio.android.utils.json;

import java.util.Map;

/**
 * A JSON object under the name some callers use; the member objects it hands out are of the same kind.
 */
public class JsonMap extends JSONObject {

    public JsonMap() {
        super();
    }

    public JsonMap(String text) throws JSONException {
        super(text);
    }

    public JsonMap(Map<?, ?> map) {
        super(map);
    }

    JsonMap(org.json.JSONObject json) {
        super(json);
    }

    @Override
    public JsonMap put(String name, Object value) throws JSONException {
        super.put(name, value);
        return this;
    }

    /** The member object, or null when absent. */
    public JsonMap getJsonObject(String name) {
        org.json.JSONObject o = json.optJSONObject(name);
        return o == null ? null : new JsonMap(o);
    }
}
