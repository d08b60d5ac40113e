package norravio.android.utils.json;

/**
 * The app's JSON array: org.json underneath, with this package's checked JSONException.
 */
public class JSONArray {

    final org.json.JSONArray array;

    public JSONArray() {
        array = new org.json.JSONArray();
    }

    public JSONArray(String text) throws JSONException {
        try {
            array = new org.json.JSONArray(text);
        } catch (org.json.JSONException | NullPointerException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONArray(java.util.Collection<?> values) {
        array = new org.json.JSONArray();
        for (Object v : values) {
            array.put(JSONObject.unwrap(v));
        }
    }

    JSONArray(org.json.JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    public JSONArray put(Object value) {
        array.put(JSONObject.unwrap(value));
        return this;
    }

    public JSONArray put(int index, Object value) throws JSONException {
        try {
            array.put(index, JSONObject.unwrap(value));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return this;
    }

    public JSONArray put(long value) {
        array.put(value);
        return this;
    }

    public JSONArray put(int value) {
        array.put(value);
        return this;
    }

    public JSONArray put(boolean value) {
        array.put(value);
        return this;
    }

    public Object get(int index) throws JSONException {
        try {
            return JSONObject.wrap(array.get(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public Object opt(int index) {
        return JSONObject.wrap(array.opt(index));
    }

    public String getString(int index) throws JSONException {
        try {
            return array.getString(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public long getLong(int index) throws JSONException {
        try {
            return array.getLong(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public int getInt(int index) throws JSONException {
        try {
            return array.getInt(index);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONObject getJSONObject(int index) throws JSONException {
        try {
            return new JSONObject(array.getJSONObject(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONObject optJSONObject(int index) {
        org.json.JSONObject o = array.optJSONObject(index);
        return o == null ? null : new JSONObject(o);
    }

    public JSONArray getJSONArray(int index) throws JSONException {
        try {
            return new JSONArray(array.getJSONArray(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
