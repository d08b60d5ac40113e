/*
 * Wraps an optional ObjectListing, recording whether a listing exists, the name of its last object
 * and whether another page can be requested. The no-argument constructor gives an empty result.
 * The other constructor derives all three values from the listing once.
 */
package norravio.android.connection;

import norravio.android.common.Preconditions2;
import norravio.android.dao.XorStringDecoder;

public final class ObjectListingResult {
    private final boolean present;
    private final ObjectListing listing;
    private final String lastObjectName;
    private final boolean hasMore;

    /**
     * 不包含列表结果
     */
    public ObjectListingResult() {
        this.present = false;
        this.listing = null;
        this.lastObjectName = null;
        this.hasMore = false;
    }

    /**
     * listing must not be null, or getLastObjectName throws NullPointerException.
     */
    public ObjectListingResult(ObjectListing listing) {
        this.listing = listing;
        this.present = true;
        this.lastObjectName = listing.getLastObjectName();
        // A truncated listing that names no last object still gives false, so hasMore implies
        // getLastObjectName is non-null.
        this.hasMore = listing.isTruncated() && this.lastObjectName != null;
    }

    public ObjectListing getListing() {
        // present is false only for results from the no-argument constructor, so callers should
        // check isPresent before calling this.
        Preconditions2.checkState(this.present, XorStringDecoder.decodeXorString(""));
        return listing;
    }

    public boolean isPresent() {
        return present;
    }

    public String getLastObjectName() {
        return lastObjectName;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
