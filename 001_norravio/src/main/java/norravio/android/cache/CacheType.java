/*
 * Lists the cache variants of an object: the original plus fit and crop thumbnails in several
 * sizes. Each variant carries a type string, used by toString and for lookup, and a short prefix
 * of at least three characters. A static map turns type strings back into constants.
 */
package norravio.android.cache;

import static norravio.android.common.Preconditions.checkArgument;
import static norravio.android.utils.StringUtils.isNullOrEmpty;

import java.util.HashMap;
import java.util.Map;

public enum CacheType {

    ORIGINAL("ORIGINAL", "ori"), THUMB_FIT_SMALL(
            "THUMB_FIT_SMALL", "tfs"), THUMB_FIT_MEDIUM(
            "THUMB_FIT_MIDEAN", "tfm"), THUMB_FIT_BIG(
            "THUMB_FIT_BIG", "tfb"), THUMB_CROP_SMALL(
            "THUMB_CROP_SMALL", "tcs"), THUMB_CROP_MEDIUM(
            "THUMB_CROP_MEDIUM", "tcm");

    /** The largest fit-size thumbnail, under the name some callers use. */
    public static final CacheType THUMB_FIT_LARGE = THUMB_FIT_BIG;


    private final String typeString_;
    private final String cachePrefix_;

    /**
     * Runs once for each constant while the enum class is initialized, so a null, empty or
     * too-short value fails the check at that point.
     */
    CacheType(String typeString, String shortName) {
        checkArgument(!isNullOrEmpty(typeString) && !isNullOrEmpty(shortName)
                && shortName.length() >= 3);
        typeString_ = typeString;
        cachePrefix_ = shortName;
    }
    
    public String getTypeString() {
        return typeString_;
    }
    
    public String getCachePrefix() {
        return cachePrefix_;
    }
    
    /**
     * The lookup is an exact match on the type string, not on the constant name. THUMB_FIT_MEDIUM
     * is found only by "THUMB_FIT_MIDEAN". A null or unknown string goes to checkArgument(false)
     * with the string in the message.
     */
    public static CacheType fromTypeString(String typeString) {
        CacheType cacheType = strMap_.get(typeString);
        if (cacheType == null)
            checkArgument(false, "Unknown type string: %s", typeString);
        return cacheType;
    }

    /**
     * Enum constants are built before other static fields, so the constructor cannot add itself
     * here; the static block below fills the map once all constants exist.
     */
    private final static Map<String, CacheType> strMap_ = new HashMap<String, CacheType>();

    static {
        strMap_.put(ORIGINAL.typeString_, ORIGINAL);
        strMap_.put(THUMB_FIT_SMALL.typeString_, THUMB_FIT_SMALL);
        strMap_.put(THUMB_FIT_MEDIUM.typeString_, THUMB_FIT_MEDIUM);
        strMap_.put(THUMB_FIT_BIG.typeString_, THUMB_FIT_BIG);
        strMap_.put(THUMB_CROP_SMALL.typeString_, THUMB_CROP_SMALL);
        strMap_.put(THUMB_CROP_MEDIUM.typeString_, THUMB_CROP_MEDIUM);
    }

    /**
     * Returns the type string rather than name(), so THUMB_FIT_MEDIUM prints as
     * "THUMB_FIT_MIDEAN".
     */
    @Override
    public String toString() {
        return typeString_;
    }
}
