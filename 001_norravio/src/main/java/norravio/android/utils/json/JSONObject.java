package norravio.android.utils.json;

import java.util.Iterator;
import java.util.Map;

/**
 * The app's JSON object: org.json underneath, with this package's checked JSONException.
 */
public class JSONObject {

    final org.json.JSONObject json;

    public JSONObject() {
        json = new org.json.JSONObject();
    }

    public JSONObject(String text) throws JSONException {
        try {
            json = new org.json.JSONObject(text);
        } catch (org.json.JSONException | NullPointerException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONObject(Map<?, ?> map) {
        json = new org.json.JSONObject(map);
    }

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).json;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).array;
        }
        return value;
    }

    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    public JSONObject put(String name, Object value) throws JSONException {
        try {
            json.put(name, unwrap(value));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return this;
    }

    public JSONObject put(String name, long value) throws JSONException {
        return put(name, (Object) value);
    }

    public JSONObject put(String name, int value) throws JSONException {
        return put(name, (Object) value);
    }

    public JSONObject put(String name, boolean value) throws JSONException {
        return put(name, (Object) value);
    }

    public JSONObject put(String name, double value) throws JSONException {
        return put(name, (Object) value);
    }

    public JSONObject putString(String name, String value) throws JSONException {
        return put(name, value);
    }

    public JSONObject putInt(String name, int value) throws JSONException {
        return put(name, value);
    }

    public JSONObject putLong(String name, long value) throws JSONException {
        return put(name, value);
    }

    public JSONObject putBoolean(String name, boolean value) throws JSONException {
        return put(name, value);
    }

    public Object get(String name) throws JSONException {
        try {
            return wrap(json.get(name));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public Object opt(String name) {
        return wrap(json.opt(name));
    }

    public Object remove(String name) {
        return wrap(json.remove(name));
    }

    public boolean has(String name) {
        return json.has(name);
    }

    public boolean isNull(String name) {
        return json.isNull(name);
    }

    public int length() {
        return json.length();
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public String getString(String name) throws JSONException {
        try {
            return json.getString(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public long getLong(String name) throws JSONException {
        try {
            return json.getLong(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public long getLongValue(String name) throws JSONException {
        return getLong(name);
    }

    public int getInt(String name) throws JSONException {
        try {
            return json.getInt(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public double getDouble(String name) throws JSONException {
        try {
            return json.getDouble(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public boolean getBoolean(String name) throws JSONException {
        try {
            return json.getBoolean(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public long getLong(String name, long fallback) {
        return json.optLong(name, fallback);
    }

    public int getInt(String name, int fallback) {
        return json.optInt(name, fallback);
    }

    public boolean getBoolean(String name, boolean fallback) {
        return json.optBoolean(name, fallback);
    }

    public String getString(String name, String fallback) {
        return json.has(name) && !json.isNull(name) ? json.optString(name) : fallback;
    }

    public String optString(String name) {
        return json.optString(name);
    }

    public String optString(String name, String fallback) {
        return json.optString(name, fallback);
    }

    public long optLong(String name) {
        return json.optLong(name);
    }

    public long optLong(String name, long fallback) {
        return json.optLong(name, fallback);
    }

    public int optInt(String name) {
        return json.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return json.optInt(name, fallback);
    }

    public boolean optBoolean(String name) {
        return json.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return json.optBoolean(name, fallback);
    }

    public JSONObject getJSONObject(String name) throws JSONException {
        try {
            return new JSONObject(json.getJSONObject(name));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONObject optJSONObject(String name) {
        org.json.JSONObject o = json.optJSONObject(name);
        return o == null ? null : new JSONObject(o);
    }

    public JSONArray getJSONArray(String name) throws JSONException {
        try {
            return new JSONArray(json.getJSONArray(name));
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONArray optJSONArray(String name) {
        org.json.JSONArray a = json.optJSONArray(name);
        return a == null ? null : new JSONArray(a);
    }

    /** The member array, or null when absent. */
    public JsonArray getJsonArray(String name) {
        org.json.JSONArray a = json.optJSONArray(name);
        return a == null ? null : new JsonArray(a);
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public String toString(int indent) throws JSONException {
        try {
            return json.toString(indent);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JSONObject && json.toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return json.toString().hashCode();
    }
}
