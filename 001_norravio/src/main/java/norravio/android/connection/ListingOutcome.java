/*
 * Wraps the result of one object listing. It is either an empty outcome with no listing, or an
 * ObjectListing whose last object name and continuation flag are copied out when the outcome is
 * built.
 */
package norravio.android.connection;

import norravio.android.async.MuPdfDocument;
import norravio.android.common.Preconditions2;

public final class ListingOutcome {
    private final boolean hasListing;
    private final ObjectListing listing;
    private final String lastObjectName;
    private final boolean hasMore;

    public ListingOutcome() {
        hasListing = false;
        listing = null;
        lastObjectName = null;
        hasMore = false;
    }

    public ListingOutcome(ObjectListing listing) {
        this.listing = listing;
        this.hasListing = true;

        this.lastObjectName = listing.getLastObjectName();
        // True only when the listing is truncated and names a last object, so a true value always
        // comes with a name to continue from.
        this.hasMore = listing.isTruncated() && lastObjectName != null;
    }

    public ObjectListing getListing() {
        // проверяет, что hasListing истинно
        Preconditions2.checkState(hasListing,
                // вызываем метод decodeString с аргументом ("")
                MuPdfDocument.decodeString(""));
        return listing;
    }

    public boolean isHasListing() {
        return hasListing;
    }

    public String getLastObjectName() {
        return lastObjectName;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
