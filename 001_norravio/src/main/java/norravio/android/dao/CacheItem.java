/*
 * Pairs a cache entry with a non-negative size and converts the pair to and from a JSON object
 * under the path, abstract_path and size keys. fromJson rebuilds the entry from the stored
 * directory name plus, when present, the stored absolute path, and toJson writes all three keys
 * back.
 */
package norravio.android.dao;

import java.io.File;

import norravio.android.cache.CacheEntry;
import norravio.android.common.Preconditions2;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;
import norravio.android.wxapi.WeChatTokenResponse;

/**
 * An object to present a {@link CacheEntry} and its size to be used in json serialization.
 */
public class CacheItem {
    
    private final CacheEntry cacheFile;
    private final long size;

    private static final String PATH_KEY = "path";
    private static final String SIZE_KEY = "size";
    /**
     * The absolute file path is stored under the literal key abstract_path, so fromJson and toJson
     * must keep using this exact string.
     */
    private static final String ABSOLUTE_PATH_KEY = "abstract_path";

    public CacheItem(CacheEntry cacheFile, long size) {
        // Rejects a null entry or a negative size, so a JSON object whose size is -1 fails at this
        // check inside fromJson.
        Preconditions2.checkArgument(cacheFile != null && size >= 0);
        this.cacheFile = cacheFile;
        this.size = size;
    }
    
    public static CacheItem fromJson(JsonObject2 json) throws JSONException {
        if (json.has(ABSOLUTE_PATH_KEY)) {
            File file = new File(json.getString(ABSOLUTE_PATH_KEY));
            return new CacheItem(new CacheEntry(
                    json.getString(PATH_KEY), file),
                    json.getLong(SIZE_KEY));
        } else {
            // Without an abstract_path key the entry is built from the directory name alone, with
            // a null file.
            return new CacheItem(new CacheEntry(
                    json.getString(PATH_KEY), null),
                    json.getLong(SIZE_KEY));
        }
    }
    
    public JsonObject2 toJson() throws JSONException {
        JsonObject2 json = new JsonObject2();
        json.put(PATH_KEY, cacheFile.getDirName());
        json.put(ABSOLUTE_PATH_KEY, cacheFile.getFile().getAbsoluteFile());
        json.putLong(SIZE_KEY, size);
        return json;
    }
    
    public CacheEntry getCacheFile() {
        return cacheFile;
    }
    
    public long getSize() {
        return size;
    }
    
    @Override
    public String toString() {
        return WeChatTokenResponse.decode((Object) "") +
                cacheFile +
                DaoMessages.decode((Object) "") +
                size +
                WeChatTokenResponse.decode((Object) "");
    }

}
