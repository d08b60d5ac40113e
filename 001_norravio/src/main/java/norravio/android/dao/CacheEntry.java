/*
 * Pairs a cache file with its size and converts that pair to and from a JsonObject2, so entries
 * can be kept as text inside a cache record. toJson writes the file name, the absolute file and
 * the size. fromJson reads the same keys back, and the constructor rejects a null file or a
 * negative size either way.
 */
package norravio.android.dao;

import java.io.File;

import norravio.android.cache.CacheFile;
import norravio.android.common.Preconditions2;
import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;
import norravio.android.v2.ui.pdf.PdfPage;

public class CacheEntry {

  private static final String PATH_KEY = "path";
  private static final String SIZE_KEY = "size";
  private static final String ABSTRACT_PATH_KEY = "abstract_path";

  private final CacheFile file;
  private final long size;

  public CacheEntry(CacheFile file, long size) {
    Preconditions2.checkArgument(file != null &&
        size >= 0);
    this.file = file;
    this.size = size;
  }

  public static CacheEntry fromJson(JsonObject2 json) throws JSONException {
    // JSON without the abstract path key still loads, and the CacheFile is then built with a null
    // File, whereas toJson writes that key every time.
    if (json.has(ABSTRACT_PATH_KEY)) {
      File absolutePath = new File(json.getString(ABSTRACT_PATH_KEY));
      return new CacheEntry(
          new CacheFile(
              json.getString(PATH_KEY),
              absolutePath),
          json.getLong(SIZE_KEY));
    } else {
      return new CacheEntry(
          new CacheFile(
              json.getString(PATH_KEY),
              null),
          json.getLong(SIZE_KEY)
          );
    }
  }

  public JsonObject2 toJson() throws JSONException {
    JsonObject2 json = new JsonObject2();
    json.put(PATH_KEY, (Object) file.getName());
    json.put(ABSTRACT_PATH_KEY, file.getFile().getAbsoluteFile());
    json.putLong(SIZE_KEY, size);
    return json;
  }

  public CacheFile getFile() {
    return file;
  }

  public long getSize() {
    return size;
  }

  @Override
  public String toString() {
    return PdfPage.xorDecode("")
      + file
      + NeedSmsAuthPayload.decodeString("")
      + size
      + PdfPage.xorDecode("");
  }
}
