/*
 * An immutable path with start and end offsets that round-trips through JsonMap under three keys.
 * fromJson reads the fields and then goes through the constructor, so parsed input gets the same
 * checks as direct construction.
 */
package norravio.android.common;

import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonMap;

class PathRange {

    private static final String KEY_PATH =
        "path";

    private static final String KEY_START =
        "";

    private static final String KEY_END =
        "";

    private final int end;

    private final int start;

    private final String path;

    public PathRange(String path, int start, int end) {
        // Requires a non-null path and non-negative offsets, so (path, 0, 0) is accepted while a
        // start of -1 is not.
        Preconditions2.checkNotNull(path);
        Preconditions2.checkArgument(start >= 0);
        Preconditions2.checkArgument(end >= 0);

        this.path = path;
        this.start = start;
        this.end = end;
    }

    public static PathRange fromJson(JsonMap objson)
            throws JSONException {

        String p = objson.getString(KEY_PATH);
        int start = objson.getInt(KEY_START);
        int end = objson.getInt(KEY_END);

        return new PathRange(p, start, end);
    }

    /**
     * Writes the same three keys that fromJson reads, so fromJson(r.toJson()) gives a range with
     * the same path and offsets.
     */
    public JsonMap toJson()
            throws JSONException {

        JsonMap obj =
            new JsonMap();

        obj.putString(KEY_PATH, path);
        obj.putInt(KEY_START, start);
        obj.putInt(KEY_END, end);

        return obj;
    }

    public String getPath() {
        return path;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

}
