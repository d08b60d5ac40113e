/*
 * Holds one cache record (row id, path, timestamp, size and a JSON string) and turns that JSON
 * into an unmodifiable map from CacheType to CacheEntry the first time getCacheMap or getCache
 * asks for it. The parsed map is then kept in a transient field, so later calls return that same
 * map and copies made by withId share it. Two static helpers convert strings: decode reverses a
 * per-character XOR, and xorDecode returns its argument cast to String.
 */
package norravio.android.dao;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import norravio.android.cache.CacheType;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.ByteUtils;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;

public class CacheInfo {
    private final long id;
    private final NorravioPath path;
    private final long timestamp;
    private final String json;
    private final long size;

    /**
     * Null until getCacheMap first runs, unless the constructor was given a map. Because it is
     * transient, Java serialization leaves it out and it is rebuilt from json when next asked for.
     */
    private transient Map<CacheType, CacheEntry> cacheMap;

    /**
     * Returns a copy with a new id. Path, json and the same cacheMap reference are carried over,
     * so a map that was already parsed is not parsed again; a null map stays null and is parsed
     * later.
     */
    CacheInfo withId(final long id) {
        return new CacheInfo(id, this.path, this.timestamp, this.json, this.size, this.cacheMap);
    }

    CacheInfo(final long id, final NorravioPath path, final long timestamp, final String json, final long size, final Map<CacheType, CacheEntry> cacheMap) {
        this.id = id;
        this.path = path;
        this.timestamp = timestamp;
        this.json = json;
        this.size = size;
        this.cacheMap = cacheMap;
    }

    public long getId() {
        return this.id;
    }

    public NorravioPath getPath() {
        return this.path;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getJson() {
        return this.json;
    }

    public long getSize() {
        return this.size;
    }

    public Map<CacheType, CacheEntry> getCacheMap() {
        if (this.cacheMap == null) {
            final Map<CacheType, CacheEntry> map = new HashMap<>();
            // Null or empty json gives an empty map rather than a parse error.
            if (!CryptoUtils.isNullOrEmpty(this.json)) {
                try {
                    final JsonObject2 jsonObject2 = new JsonObject2(this.json);
                    final Iterator<String> keys = jsonObject2.keys();
                    while (keys.hasNext()) {
                        final String s = keys.next();
                        // Each top-level key becomes a CacheType and its value object becomes a
                        // CacheEntry. If two keys give the same CacheType, the later one in key
                        // order replaces the earlier.
                        map.put(CacheType.fromTypeString(s), CacheEntry.fromJson(jsonObject2.getJsonObject(s)));
                    }
                } catch (final JSONException ex) {
                    // A malformed JSON string is not recovered from: the raw json is appended to
                    // the FatalException message, and cacheMap stays null so the next call parses
                    // again.
                    throw new FatalException(SystemPropertyDao.xorDecode((Object) "") + this.json);
                }
            }
            // Wrapped as unmodifiable so callers cannot change the cached map that every later
            // call returns.
            this.cacheMap = Collections.unmodifiableMap(map);
        }
        return this.cacheMap;
    }

    public CacheEntry getCache(final CacheType cacheType) {
        // Returns null for a type that had no key in the JSON.
        return this.getCacheMap().get(cacheType);
    }

    @Override
    public String toString() {
        return ByteUtils.xorDecode("") + this.id + SystemPropertyDao.xorDecode((Object) "") + this.path + ByteUtils.xorDecode("") + this.timestamp + SystemPropertyDao.xorDecode((Object) "") + this.json + ByteUtils.xorDecode("") + this.size + SystemPropertyDao.xorDecode((Object) "");
    }

    /**
     * Decodes a string whose characters were XOR-ed with alternating keys,
     * walking from the last character backwards.
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        // Walks from the end in pairs: the last character is XOR-ed with 0x55, the one before it
        // with 0x22, and so on. For a length of 3, positions 2 and 0 use 0x55 and position 1 uses
        // 0x22. An empty string skips the loop, and a non-String argument fails the cast above.
        int index = length - 1;
        while (index >= 0) {
            char current = text.charAt(index);
            int previous = index - 1;
            chars[index] = (char) (current ^ 0x55);
            if (previous < 0) {
                break;
            }
            index = previous - 1;
            chars[previous] = (char) (text.charAt(previous) ^ 0x22);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String xorDecode(Object s) {
        return (String) s;
    }
}
