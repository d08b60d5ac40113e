/*
 * Fetches recent change events for one sandbox, keeps only the newest event per path, and hands
 * each favorite in that sandbox the events under its path. onHandleIntent filters the stored
 * favorites into mCurFavorites and lists the events. saveLatestEventIdUnderFav then groups those
 * events and stores each favorite's newest id, and one FavoriteSyncService start per favorite
 * follows. The helpers read mCurFavorites, which is rewritten on each intent, so that order must
 * hold.
 */
package norravio.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import norravio.android.NorravioGlobalHelper;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.connection.ObjectEvent;
import norravio.android.connection.ObjectEventList;
import norravio.android.dao.FavoriteObject;
import norravio.android.dao.FavoriteObjectDAO;
import norravio.android.dao.NSSandbox;

public class EventService extends IntentService {
	
	private static final String TAG = EventService.class.getSimpleName();
	
	public static final String REQUEST_KEY_LATEST_EVENT_ID = "latest_event_id";
	public static final String REQUEST_KEY_SANDBOX = "sandbox";
	public static final String REQUEST_KEY_IS_MANUAL = "is_manual";
	
	/**
	 * compareAndSet(false, x) only moves the flag from false to true, so once any intent is manual
	 * it stays true for this instance.
	 */
	private final AtomicBoolean mIsManual = new AtomicBoolean();
	private List<FavoriteObject> mCurFavorites;
	/**
	 * Counts listing calls across all intents handled by this instance, not per intent.
	 */
	private final AtomicInteger mRemoteListCounter = new AtomicInteger();

    public static final int MAX_REMOTE_SERVER_LIST_THRESHOLD = 20;
    
    private NSSandbox mSandbox;
	
	public EventService() {
		super(TAG);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		mSandbox = intent.getParcelableExtra(REQUEST_KEY_SANDBOX);
		long latestEventId = intent.getLongExtra(REQUEST_KEY_LATEST_EVENT_ID, 0);
		boolean isManual = intent.getBooleanExtra(REQUEST_KEY_IS_MANUAL, false);
		mIsManual.compareAndSet(false, isManual);
		
		List<FavoriteObject> favorites = FavoriteObjectDAO.listFavorites();
		mCurFavorites = new ArrayList<FavoriteObject>();
		for (FavoriteObject fav : favorites) {
			if (fav.getPath().getSandbox().getSandboxId() == mSandbox.getSandboxId()) {
				mCurFavorites.add(fav);
			}
		}
		
		List<ObjectEvent> latestEventList;
		try {
            List<ObjectEvent> list = listAndMergeLatestEvents(mSandbox, latestEventId);
            latestEventList = list;
        } catch (Exception e) {
            Log.i(TAG, "Failed to list and merge event", e);
            return;
        }
		
		Map<FavoriteObject, List<ObjectEvent>> favEventMap = saveLatestEventIdUnderFav(latestEventList);
		
		// Every favorite in the sandbox is started, even one with an empty event list, and each
		// gets this intent's own manual flag rather than mIsManual.
		for (FavoriteObject fo : mCurFavorites) {
    		Intent intentFav = new Intent(this, FavoriteSyncService.class);
    		intentFav.putExtra("fav_id", fo.getId());
    		intentFav.putExtra("is_manual", isManual);
    		// The cast holds because every map value is created as an ArrayList.
    		intentFav.putParcelableArrayListExtra("events", (ArrayList<ObjectEvent>) favEventMap.get(fo));
    		startService(intentFav);
		}
	}
	
	/**
	 * Organize and save latest event id for each favorite
	 * @param latestEventList
	 */
	private Map<FavoriteObject, List<ObjectEvent>> saveLatestEventIdUnderFav(List<ObjectEvent> latestEventList) {
		Map<FavoriteObject, List<ObjectEvent>> favEventMap = new HashMap<FavoriteObject, List<ObjectEvent>>();
		// Pre-seeding each favorite means the get calls below never return null.
		for (FavoriteObject fav : mCurFavorites) {
			favEventMap.put(fav, new ArrayList<ObjectEvent>());
		}
		for (ObjectEvent event : latestEventList) {
			for (FavoriteObject fav : mCurFavorites) {
				// An event that matches several favorites is added to each of them.
				if (fav.getPath().isParent(event.getPath(), true)) {
					favEventMap.get(fav).add(event);
				}
			}
		}
		for (FavoriteObject fav : mCurFavorites) {
			List<ObjectEvent> events = favEventMap.get(fav);
			if (events.size() > 0) {
                // The last event in list order becomes the stored id; favorites with no events
                // keep their previous id.
                long lastEventId = events.get(events.size() - 1).getId();
				fav.setLatestEventId(lastEventId);
				FavoriteObjectDAO.update(NorravioGlobalHelper.instance().getDB(), fav);
			}
		}
		return favEventMap;
	}
	
	public static class ExceedMaxRemoteListThreshold extends Exception {

        private static final long serialVersionUID = 3812505148769805062L;
		
		public ExceedMaxRemoteListThreshold(String msg) {
			super(msg);
		}
	}
	
	/**
	 * List latest events from remote server and merge the events
	 */
	private List<ObjectEvent> listAndMergeLatestEvents(NSSandbox sandbox, long latestEventId) throws ExceedMaxRemoteListThreshold {
		// The 21st call and every later call on this instance throw at once.
		if (mRemoteListCounter.incrementAndGet() > MAX_REMOTE_SERVER_LIST_THRESHOLD) {
			throw new ExceedMaxRemoteListThreshold("We have listed too many times from remote server" + MAX_REMOTE_SERVER_LIST_THRESHOLD);
		}
		List<ObjectEvent> objectEvents = new ArrayList<ObjectEvent>();
        ObjectEventList eventList;
		// Each page's latest id becomes the start of the next request until the server reports no
		// more pages.
		do {
			eventList = NorravioRequestHelper.getEvents(sandbox, latestEventId);
			latestEventId = eventList.getLatestEventId();
			objectEvents.addAll(eventList.getEventList());
		} while (eventList.isHasMore());
		
		Map<NorravioPath, ObjectEvent> eventsMap = new HashMap<NorravioPath, ObjectEvent>();
		// The backward pass keeps the last-listed event for each path and checks that earlier
		// events for that path have no larger id.
		for (int i = objectEvents.size() - 1; i >= 0; --i) {
			ObjectEvent event = objectEvents.get(i);
			NorravioPath path = event.getPath();
			if (!eventsMap.containsKey(path)) {
				eventsMap.put(path, event);
			} else {
				Preconditions.checkState(event.getId() <= eventsMap.get(path).getId(),
						"%s vs %s", event.getId(), eventsMap.get(path).getId());
			}
		}
		
		List<ObjectEvent> latestobjectEvents = new ArrayList<ObjectEvent>();
		// The forward pass keeps that one event per path in listing order; for example, A@5, B@6,
		// A@7 leaves B@6, A@7.
		for (ObjectEvent event : objectEvents) {
			NorravioPath path = event.getPath();
			if (event.getId() == eventsMap.get(path).getId()) {
				latestobjectEvents.add(event);
			}
		}
		
		return latestobjectEvents;
	}

}
