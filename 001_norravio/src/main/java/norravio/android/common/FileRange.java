/*
 * Describes a span of a file by path, offset and length, all fixed at construction. The
 * constructor rejects a null path and a negative offset or length. fromJson builds through that
 * constructor, so parsed values get the same checks. toJson writes the three values into a new
 * JSON object.
 */
package norravio.android.common;

import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;

class FileRange {

	private static final String KEY_PATH = "path";

	private static final String KEY_OFFSET = "";

	private static final String KEY_LENGTH = "";

	private final String path;

	private final int offset;

	private final int length;

	public FileRange(String path, int offset, int length) {
		Preconditions2.checkNotNull(path);
		// Zero passes for both offset and length, so an empty span at the start is valid.
		Preconditions2.checkArgument(offset >= 0);
		Preconditions2.checkArgument(length >= 0);

		this.path = path;
		this.offset = offset;
		this.length = length;
	}

	public static FileRange fromJson(JsonObject2 json) throws JSONException {
		String path = json.getString(KEY_PATH);
		int offset = json.getInt(KEY_OFFSET);
		int length = json.getInt(KEY_LENGTH);
		return new FileRange(path, offset, length);
	}

	public JsonObject2 toJson() throws JSONException {
		JsonObject2 json = new JsonObject2();
		json.put(KEY_PATH, (Object) path);
		json.putInt(KEY_OFFSET, offset);
		json.putInt(KEY_LENGTH, length);
		return json;
	}

	public String getPath() {
		return path;
	}

	/**
	 * @return the offset
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

}
