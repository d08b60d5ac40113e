/*
 * Collects the parts of a cache record and produces a CacheInfo in one of two modes. In entry
 * mode, addEntry fills a type-to-entry map; in raw mode, setCacheInfo and setSize supply an
 * already serialised JSON string and total, as readEntry in ObjectCacheDao does with database
 * rows. The two raw setters are refused once any entry has been added, and build requires one of
 * the two modes to be complete.
 */
package norravio.android.dao;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import norravio.android.cache.CacheType;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.sort.NaturalOrderComparator;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;

public class CacheInfoBuilder {

  private final NorravioPath path;
  private final long version;
  private Map<CacheType, CacheEntry> entries;
  private long size;
  private String cacheInfo;
  /**
   * Stays -1 when setId is never called, for example for a record not yet inserted.
   */
  private long id = -1;

  public CacheInfoBuilder(NorravioPath path, long version) {
    this.path = path;
    this.version = version;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setCacheInfo(String cacheInfo) {
    Preconditions2.checkState(entries == null);
    this.cacheInfo = cacheInfo;
  }

  public void setSize(long size) {
    Preconditions2.checkState(entries == null);
    this.size = size;
  }

  public void addEntry(CacheType type, CacheEntry entry) {
    if (entries == null) {
      // The first entry discards any size set earlier, so the total counts entries only.
      size = 0;
      entries = new HashMap<>();
    }
    entries.put(type, entry);
    size += entry.getSize();
  }

  public CacheInfo build() {
    Preconditions2.checkState(entries != null || (cacheInfo != null && size >= 0));
    if (entries != null) {
      // The total is summed again from the map: adding the same type twice replaces the entry but
      // adds both sizes in addEntry, and this loop keeps only the surviving one. Entries of sizes
      // 10 and 5 give 15.
      size = 0;
      JsonObject2 json = new JsonObject2();
      for (CacheType type : entries.keySet()) {
        CacheEntry entry = entries.get(type);
        size += entry.getSize();
        try {
          json.put(type.getTypeString(), entries.get(type).toJson());
        } catch (JSONException e) {
          throw new FatalException(NaturalOrderComparator.stripLeadingZeros(""), e);
        }
      }
      cacheInfo = json.toString();
      // After build, a further addEntry would hit the unmodifiable map and throw
      // UnsupportedOperationException.
      entries = Collections.unmodifiableMap(entries);
    }
    return new CacheInfo(id, path, version, cacheInfo, size, entries);
  }

}
