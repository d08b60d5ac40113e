/*
 * Pairs a cache file with its byte size and converts the pair to and from a JSON object keyed by
 * path, abstract path and size, so entries can be persisted and restored. fromJson rebuilds the
 * CacheFile from the stored name and, when that key is present, the stored absolute path. toJson
 * writes all three keys.
 */
package norravio.android.dao;

import static norravio.android.common.Preconditions.checkArgument;

import java.io.File;

import norravio.android.cache.CacheFile;
import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonBuilder;
import norravio.android.wxapi.WxapiStrings;

/**
 * 记录到缓存文件表项的类。 支持数据持久化。
 */
public class FileCacheEntry {

    /**
     * These key names are shared by toJson and fromJson, so renaming one stops entries saved
     * earlier from being read back.
     */
    private static final String                     PATH_KEY          = "path";
    private static final String                     SIZE_KEY          = "size";
    private static final String                     ABSTRACT_PATH_KEY = "abstract_path";

    private final CacheFile                         file;
    private final long                              size;

    public FileCacheEntry(CacheFile file, long size) {
        // Rejects a null file or a negative size, so getFile never returns null and sizes start at
        // zero.
        checkArgument(file != null && size >= 0);
        this.file = file;
        this.size = size;
    }

    public static FileCacheEntry fromJson(JsonBuilder j) throws JSONException {
        // Entries that lack the abstract path key still load, with a CacheFile built on a null
        // File.
        if (j.has(ABSTRACT_PATH_KEY)) {
            File file = new File(j.getString(ABSTRACT_PATH_KEY));
            return new FileCacheEntry(new CacheFile(j.getString(PATH_KEY), file),
                                      j.getLong(SIZE_KEY));
        } else {
            return new FileCacheEntry(new CacheFile(j.getString(PATH_KEY), null),
                                      j.getLong(SIZE_KEY));
        }
    }

    public JsonBuilder toJson() throws JSONException {
        JsonBuilder j = new JsonBuilder();
        j.put(PATH_KEY, file.getName());
        j.put(ABSTRACT_PATH_KEY, file.getFile().getAbsoluteFile());
        j.putLong(SIZE_KEY, size);
        return j;
    }

    public CacheFile getFile() {
        return file;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toString() {
        return new StringBuilder().append(ExceedMaxRemoteListThreshold.decode(""))
                .append(file)
                .append(WxapiStrings.decode(""))
                .append(size)
                .append(ExceedMaxRemoteListThreshold.decode(""))
                .toString();
    }

}
