/*
 * Holds one cached object's record: its id, path, version, total size and a JSON text that maps
 * each cache type to the path and size of its sub-cache. The Builder can take that JSON and a size
 * directly. It can instead collect sub-cache entries through addSubCacheInfo, in which case build
 * sums their sizes and writes the JSON itself. A record made from raw JSON parses it only on the
 * first getSubCacheMap call and keeps the result. cloneWithNewId passes on the same JSON and the
 * same map reference, which is null if nothing has been parsed yet.
 */
package norravio.android.dao;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import norravio.android.cache.CacheFilePath;
import norravio.android.cache.CacheType;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.StringUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JSONObject;

public class ObjectCacheRecord {
  private final long id_;
  private final NorravioPath path_;
  private final long version_;
  private final String cacheJsonString_;
  private final long size_;
  /**
   * Null until it is parsed from the JSON or handed over by the Builder; once set, it is always an
   * unmodifiable map.
   */
  private transient Map<CacheType, SubCacheInfo> subCacheInfoMap_;

  private ObjectCacheRecord(long id,
                            NorravioPath path,
                            long version,
                            String cacheInfo,
                            long size,
                            Map<CacheType, SubCacheInfo> typeSubInfoMap) {
    id_ = id;
    path_ = path;
    version_ = version;
    cacheJsonString_ = cacheInfo;
    size_ = size;
    subCacheInfoMap_ = typeSubInfoMap;
  }

  /**
   * Package-private copy that differs only in its id.
   */
  ObjectCacheRecord cloneWithNewId(long id) {
    return new ObjectCacheRecord(id,
        path_,
        version_,
        cacheJsonString_,
        size_,
        subCacheInfoMap_);
  }

  public long getId() {
    return id_;
  }

  public NorravioPath getPath() {
    return path_;
  }

  public long getVersion() {
    return version_;
  }

  public String getCacheInfo() {
    return cacheJsonString_;
  }

  public long getSize() {
    return size_;
  }

  public Map<CacheType, SubCacheInfo> getSubCacheMap() {
    // Parsing runs only once per record; a null or empty JSON string yields an empty map, never
    // null.
    if (subCacheInfoMap_ == null) {
      Map<CacheType, SubCacheInfo> subCacheMap = new HashMap<CacheType, SubCacheInfo>();
      if (!StringUtils.isNullOrEmpty(cacheJsonString_)) {
        // Parse JSON string into cache type & sub-cache info map
        try {
          JSONObject jo = new JSONObject(cacheJsonString_);
          for (Iterator<String> it = jo.keys(); it.hasNext();) {
            String key = it.next();
            // Each top-level key is a type string, and its value is an object holding path, size
            // and optionally abstract_path.
            CacheType type = CacheType.fromTypeString(key);
            SubCacheInfo subInfo = SubCacheInfo.fromJSONObject(jo.getJSONObject(key));
            subCacheMap.put(type, subInfo);
          }
        } catch (JSONException e) {
          // Malformed JSON is not recoverable here: it becomes a FatalException carrying the raw
          // text.
          throw new FatalException("Can not parse cache info: " + cacheJsonString_);
        }
      }
      subCacheInfoMap_ = Collections.unmodifiableMap(subCacheMap);
    }
    return subCacheInfoMap_;
  }

  public SubCacheInfo getSubCacheInfo(CacheType type) {
    // Returns null when the record has no entry for that type.
    return getSubCacheMap().get(type);
  }

  public static class Builder {
    private long id_ = -1;
    private final NorravioPath path_;
    private final long version_;
    private String cacheInfo_;
    private long size_;
    private Map<CacheType, SubCacheInfo> typeSubInfoMap_;

    public Builder(NorravioPath path, long version) {
      path_ = path;
      version_ = version;
    }

    public void setId(long id) {
      id_ = id;
    }

    public void setCacheInfo(String cacheInfo) {
      // JSON and size are refused once addSubCacheInfo has run, because from then on build derives
      // both from the entries.
      Preconditions.checkState(typeSubInfoMap_ == null);
      cacheInfo_ = cacheInfo;
    }

    public void setSize(long size) {
      Preconditions.checkState(typeSubInfoMap_ == null);
      size_ = size;
    }

    public void addSubCacheInfo(CacheType cacheType, SubCacheInfo subCacheInfo) {
      if (typeSubInfoMap_ == null) {
        // The first add resets any size set earlier, so only entry sizes count; entries of 100 and
        // 50 give 150.
        size_ = 0;
        typeSubInfoMap_ = new HashMap<CacheType, SubCacheInfo>();
      }
      typeSubInfoMap_.put(cacheType, subCacheInfo);
      size_ += subCacheInfo.getSize();
    }

    public ObjectCacheRecord build() {
      // Needs either sub-cache entries or JSON text; size_ starts at 0, so JSON alone passes.
      Preconditions.checkState(typeSubInfoMap_ != null
          || (cacheInfo_ != null && size_ >= 0));
      if (typeSubInfoMap_ != null) {
        // Size is recomputed from the final map, so a type added twice counts only its last entry:
        // 100 then 40 for one type gives 40, not 140.
        size_ = 0;
        JSONObject jo = new JSONObject();
        for (CacheType type : typeSubInfoMap_.keySet()) {
          SubCacheInfo info = typeSubInfoMap_.get(type);
          size_ += info.getSize();
          try {
            jo.put(type.getTypeString(), typeSubInfoMap_.get(type).toJSONObject());
          } catch (JSONException e) {
            throw new FatalException("Failed to serialize typeSubInfoMap to JSON", e);
          }
        }
        cacheInfo_ = jo.toString();
        // The builder now holds the read-only wrapper, so a later addSubCacheInfo on the same
        // builder fails at put.
        typeSubInfoMap_ = Collections.unmodifiableMap(typeSubInfoMap_);
      }
      return new ObjectCacheRecord(id_, path_, version_, cacheInfo_, size_, typeSubInfoMap_);
    }
  }

  public static class SubCacheInfo {
    private final CacheFilePath path_;
    private final long size_;

    private static final String JSON_KEY_PATH = "path";
    private static final String JSON_KEY_ABSTRACT_PATH = "abstract_path";
    private static final String JSON_KEY_SIZE = "size";

    public SubCacheInfo(CacheFilePath path, long size) {
      // Both a path and a non-negative size are required.
      Preconditions.checkArgument(path != null && size >= 0);
      path_ = path;
      size_ = size;
    }

    public static SubCacheInfo fromJSONObject(JSONObject jo) throws JSONException {
      SubCacheInfo ret = null;
      // abstract_path is optional on input; without it the CacheFilePath gets null as its second
      // argument.
      if (jo.has(JSON_KEY_ABSTRACT_PATH)) {
        File abstractFile = new File(jo.getString(JSON_KEY_ABSTRACT_PATH));
        ret = new SubCacheInfo(new CacheFilePath(jo.getString(JSON_KEY_PATH), abstractFile), jo.getLong(JSON_KEY_SIZE));
      } else {
        ret = new SubCacheInfo(new CacheFilePath(jo.getString(JSON_KEY_PATH), null), jo.getLong(JSON_KEY_SIZE));
      }
      return ret;
    }

    /**
     * Writes all three keys, so entries it produces are read back through the abstract_path
     * branch.
     */
    public JSONObject toJSONObject() throws JSONException {
      JSONObject jo = new JSONObject();
      jo.put(JSON_KEY_PATH, path_.getRelativePath());
      jo.put(JSON_KEY_ABSTRACT_PATH, path_.getAbsoluteFile().getAbsoluteFile());
      jo.put(JSON_KEY_SIZE, size_);
      return jo;
    }

    public CacheFilePath getPath() {
      return path_;
    }

    public long getSize() {
      return size_;
    }

    @Override
    public String toString() {
      return "SubCacheInfo [path_=" + path_ + ", size_=" + size_ + "]";
    }
  }

  @Override
  public String toString() {
    return "ObjectCacheRecord [id_=" + id_ + ", path_=" + path_ + ", version_=" + version_
        + ", cacheJsonString_=" + cacheJsonString_ + ", size_=" + size_ + "]";
  }
}
