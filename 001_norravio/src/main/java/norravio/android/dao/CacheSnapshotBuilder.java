/*
 * Assembles a FileRecord2 for one path and sandbox from one of two sources: per-type cache
 * entries, or a serialized string that already exists together with its total size. The first
 * putEntry switches the builder into entry mode, and from then on setSerialized and setTotalSize
 * fail their state checks. In entry mode, build derives both the JSON string and the size from the
 * entries. Without entries, build needs a serialized string and a non-negative size set
 * beforehand. Generation stays -1 unless it is set.
 */
package norravio.android.dao;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import norravio.android.cache.CacheType;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonBuilder;
import norravio.android.v2.data.AlipayProfEditionPayUrl;

public class CacheSnapshotBuilder {

    /**
     * Null until the first putEntry; being non-null is what marks entry mode for the state checks.
     */
    private Map<CacheType, FileCacheEntry> cacheEntries;
    private long totalSize;
    private String serializedCache;
    private long generation = -1;

    private final NorravioPath path;

    private final long sandboxId;

    public CacheSnapshotBuilder(NorravioPath path, long sandboxId) {
        this.path = path;
        this.sandboxId = sandboxId;
    }

    public void setGeneration(long generation) {
        this.generation = generation;
    }

    public void setSerialized(String s) {
        Preconditions2.checkState(cacheEntries == null);
        this.serializedCache = s;
    }

    public void setTotalSize(long totalSize) {
        Preconditions2.checkState(cacheEntries == null);
        this.totalSize = totalSize;
    }

    /**
     * The first call zeroes any total set earlier. A second entry for the same type replaces the
     * map value but still adds to the running total, which is harmless only because build
     * recomputes the total.
     */
    public void putEntry(CacheType type, FileCacheEntry entry) {
        if (cacheEntries == null) {
            totalSize = 0;
            cacheEntries = new HashMap<>();
        }
        cacheEntries.put(type, entry);
        totalSize += entry.getSize();
    }

    /**
     * In entry mode the total is summed again from the map. For example, putting type A with size
     * 10 and then A again with size 4 leaves a running total of 14, but build records 4.
     */
    public FileRecord2 build() {
        Preconditions2.checkState(cacheEntries != null || (serializedCache != null && totalSize >= 0));
        if (cacheEntries != null) {
            totalSize = 0;
            JsonBuilder jsonBuilder = new JsonBuilder();
            for (CacheType type : cacheEntries.keySet()) {
                FileCacheEntry e = cacheEntries.get(type);
                totalSize += e.getSize();
                try {
                    // Each entry's JSON is stored under its type's type string. A JSONException is
                    // rethrown as FatalException, so build never returns a partial snapshot.
                    jsonBuilder.put(type.getTypeString(), cacheEntries.get(type).toJson());
                } catch (JSONException e1) {
                    throw new FatalException(AlipayProfEditionPayUrl.decode(""), e1);
                }
            }
            serializedCache = jsonBuilder.toString();
            // Once the map is wrapped, a later putEntry on this builder throws
            // UnsupportedOperationException. A second build serializes the same entries again.
            cacheEntries = Collections.unmodifiableMap(cacheEntries);
        }
        return new FileRecord2(generation,
                path,
                sandboxId,
                serializedCache,
                totalSize,
                cacheEntries);
    }
}
