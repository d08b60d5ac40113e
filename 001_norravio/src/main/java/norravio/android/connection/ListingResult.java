/*
 * Wraps the outcome of a listing call: either not found, or a parsed ObjectListing with a paging
 * marker taken from its last object name.
 */
package norravio.android.connection;

import norravio.android.common.Preconditions2;

/**
 * 列表操作的结果
 */
public final class ListingResult {

    private final boolean found;

    private final ObjectListing listing;

    private final String marker;

    private final boolean hasMore;

    public ListingResult() {
        found = false;
        listing = null;
        marker = null;
        hasMore = false;
    }

    /**
     * hasMore needs a marker as well as a truncated listing, so a truncated page whose
     * getLastObjectName is null reports no further pages.
     */
    public ListingResult(ObjectListing listing) {
        this.listing = listing;
        found = true;
        marker = listing.getLastObjectName();
        hasMore = listing.isTruncated() && marker != null;
    }

    public ObjectListing getListing() {
        // Passes found to Preconditions2.checkState first, so this accessor is meant only for
        // results built from a listing.
        Preconditions2.checkState(found, ObjectListing.xorDecode(""));
        return listing;
    }

    public boolean isFound() {
        return found;
    }

    public String getMarker() {
        return marker;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
