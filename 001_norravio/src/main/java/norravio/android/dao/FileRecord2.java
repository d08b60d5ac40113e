/*
 * Holds one stored file's id, path, revision, size and a JSON text that describes its cache
 * entries. The cache map is built lazily on the first getCaches call: each top-level JSON key
 * becomes a CacheType and its object becomes a FileCacheEntry. The result is memoized as an
 * unmodifiable map. getCache reads through that map. withId copies the record under a new id. Two
 * static string helpers sit alongside and do not touch record state.
 */
package norravio.android.dao;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import norravio.android.cache.CacheType;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.StringHelper;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonBuilder;
import norravio.android.v2.data.remote.api.GroupItemBean;
import norravio.android.v2.ui.base.FragmentDelegate;

public class FileRecord2 {
    private final long id;
    /**
     * Null means the JSON has not been parsed yet. A map passed to the constructor is kept as
     * given and is never wrapped.
     */
    private transient Map<CacheType, FileCacheEntry> caches;
    private final String json;
    private final NorravioPath path;
    private final long revision;
    private final long size;

    FileRecord2(long id, NorravioPath path, long revision, String json, long size, Map<CacheType, FileCacheEntry> cache) {
        this.id = id;
        this.path = path;
        this.revision = revision;
        this.json = json;
        this.size = size;
        this.caches = cache;
    }

    /**
     * The copy shares the same caches reference. If it is still null, the copy parses the JSON
     * separately on its own first access.
     */
    FileRecord2 withId(long newId) {
        return new FileRecord2(newId, this.path, this.revision, this.json, this.size, this.caches);
    }

    @Override
    public String toString() {
        return FragmentDelegate.unscramble((Object) "") + this.id + GroupItemBean.decodeString("") + this.path + FragmentDelegate.unscramble((Object) "") + this.revision + GroupItemBean.decodeString("") + this.json + FragmentDelegate.unscramble((Object) "") + this.size + GroupItemBean.decodeString("");
    }

    public long getId() {
        return this.id;
    }

    public NorravioPath getPath() {
        return this.path;
    }

    public long getRevision() {
        return this.revision;
    }

    public String getJson() {
        return this.json;
    }

    public long getSize() {
        return this.size;
    }

    public Map<CacheType, FileCacheEntry> getCaches() {
        if (this.caches == null) {
            Map<CacheType, FileCacheEntry> flagShift = new HashMap<>();
            // A null or empty JSON text yields an empty map, and that map is memoized like any
            // other result.
            if (!StringHelper.isNullOrEmpty(this.json)) {
                try {
                    JsonBuilder json = new JsonBuilder(this.json);
                    Iterator<String> i = json.keys();
                    while (i.hasNext()) {
                        String key = i.next();
                        // If two keys resolve to the same CacheType, the later one in iteration
                        // order replaces the earlier one.
                        flagShift.put(CacheType.fromTypeString(key), FileCacheEntry.fromJson(json.getJsonObject(key)));
                    }
                } catch (JSONException e) {
                    // Malformed JSON becomes an unchecked FatalException that carries the raw JSON
                    // text.
                    throw new FatalException(GroupItemBean.decodeString("") + this.json);
                }
            }
            // Wrapping prevents callers from changing the memoized map that every later call
            // returns.
            this.caches = Collections.unmodifiableMap(flagShift);
        }
        return this.caches;
    }

    public FileCacheEntry getCache(CacheType type) {
        // Returns null when no entry exists for the type.
        return getCaches().get(type);
    }

    // Decodes an obfuscated string: characters are XOR-ed alternately with 0x28 and 0x30, starting from the end.
    public static String decode(Object o) {
        // A non-String argument throws ClassCastException, and null fails on length(). For length
        // 4, indices 3 and 1 take 0x28 and indices 2 and 0 take 0x30.
        String s = (String) o;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char charAt = s.charAt(i);
            int previous = i - 1;
            chars[i] = (char) (charAt ^ 0x28);
            // For odd lengths the final pass lands on index 0, and this break stops before index
            // -1 is written.
            if (previous < 0) {
                break;
            }
            i -= 2;
            chars[previous] = (char) (s.charAt(previous) ^ 0x30);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        // A non-String argument throws ClassCastException, while null is returned as null.
        return (String) s;
    }
}
