/*
 * Holds one page of object events from the server: the events, the id of the latest event and
 * whether more events remain to load. Values are set only in the constructor and read through
 * getters, and the list is stored exactly as passed, without a copy.
 */
package norravio.android.connection;

import java.util.List;

public class ObjectEventList {

    private List<ObjectEvent> eventList_;

    /**
     * Whether there are more events to load.
     */
    boolean hasMore_;

    /**
     * Id of the latest event.
     **/
    private long latestEventId_;

    public ObjectEventList(
            long latestEventId,
            boolean hasMore,
            List<ObjectEvent> eventList) {
        latestEventId_ = latestEventId;
        hasMore_ = hasMore;
        eventList_ = eventList;
    }

    public boolean isHasMore() {
        return hasMore_;
    }

    public long getLatestEventId() {
        return latestEventId_;
    }

    public List<ObjectEvent> getEventList() {
        return eventList_;
    }

}
