/*
 * Carries one batch of object events with a version number and a flag telling whether more events
 * remain; the events list is stored as given, not copied.
 */
package norravio.android.connection;

import java.util.List;

public class ObjectEventBatch {
    private long version;
    boolean hasMore;
    private List<ObjectEvent> events;

    public ObjectEventBatch(long version, boolean hasMore, List<ObjectEvent> events) {
        this.version = version;
        this.hasMore = hasMore;
        this.events = events;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public long getVersion() {
        return version;
    }

    public List<ObjectEvent> getEvents() {
        return events;
    }
}
