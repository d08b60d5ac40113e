package norravio.android.utils.json;

/**
 * A JSON array whose members come out as JsonObject2.
 */
public class JsonArray extends JSONArray {

    public JsonArray() {
        super();
    }

    public JsonArray(String text) throws JSONException {
        super(text);
    }

    JsonArray(org.json.JSONArray array) {
        super(array);
    }

    public JsonObject2 getObject(int index) throws JSONException {
        try {
            return new JsonObject2(array.getJSONObject(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(String s) {
        return s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
