package norravio.android.utils.json;

import java.util.Map;

/**
 * A JSON object under the name some callers use; the member objects it hands out are of the same kind.
 */
public class JsonBuilder extends JSONObject {

    public JsonBuilder() {
        super();
    }

    public JsonBuilder(String text) throws JSONException {
        super(text);
    }

    public JsonBuilder(Map<?, ?> map) {
        super(map);
    }

    JsonBuilder(org.json.JSONObject json) {
        super(json);
    }

    @Override
    public JsonBuilder put(String name, Object value) throws JSONException {
        super.put(name, value);
        return this;
    }

    /** The member object, or null when absent. */
    public JsonBuilder getJsonObject(String name) {
        org.json.JSONObject o = json.optJSONObject(name);
        return o == null ? null : new JsonBuilder(o);
    }
}
