/*
 * Keeps the photo bucket sandbox's event positions in shared preferences, under keys suffixed with
 * the sandbox id. One key holds the cursor that initEventIdIfAbsent seeds and fetchEvents
 * advances; the other holds the last id syncEvents has copied into MediaAutoUploadEventDao. Remote
 * data comes from AccountApi.
 */
package norravio.android.v2.ui.albumbackup

import android.database.sqlite.SQLiteDatabase
import norravio.android.AppPreferences
import norravio.android.common.exceptions.ConnectionException
import norravio.android.common.exceptions.RequestException
import norravio.android.connection.AccountApi
import norravio.android.connection.ObjectEvent
import norravio.android.dao.MediaAutoUploadEventDao
import norravio.android.dao.NorravioFile
import norravio.android.delegate.DelegateStrings
import norravio.android.utils.PhotoBucketUtils

/**
 * Tracks the events of the photo bucket sandbox.
 */
object AutoUploadEventTracker {
    /**
     * Prefix for the event id last mirrored by syncEvents.
     */
    private const val LAST_EVENT_ID_KEY = "key.media_auto_upload_last_event_id"
    /**
     * Prefix for the fetchEvents cursor, also seeded by initEventIdIfAbsent.
     */
    private const val PHOTOBUCKET_KEY_PREFIX = "has_list_files_of_photobucket"
    /**
     * Stores the last event id of the photo bucket if none is stored yet.
     *
     * @return true if an event id was already stored,
     *         false if it has just been stored or there is no sandbox.
     */
    fun initEventIdIfAbsent(): Boolean {
        val preferences = AppPreferences.getInstance().preferences
        val sandbox = PhotoBucketUtils.findPhotoBucketSandbox() ?: return false
        if (preferences.getLong(PHOTOBUCKET_KEY_PREFIX + sandbox.sandboxId, 0) > 0) {
            return true
        }
        // A failed lookup stores 0, which the check above treats as absent, so the next call tries
        // again.
        preferences.edit()
            .putLong(PHOTOBUCKET_KEY_PREFIX + sandbox.sandboxId, getLastEventId())
            .apply()
        return false
    }

    /**
     * Get the last event id.
     */
    fun getLastEventId(): Long {
        // Zero covers both a missing sandbox and any failure of the remote call.
        val sandbox = PhotoBucketUtils.findPhotoBucketSandbox() ?: return 0
        return try {
            AccountApi.fetchLastEventId(sandbox.sandboxId, sandbox.magic)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * @return list of events of remote.
     */
    fun fetchEvents(): List<ObjectEvent> {
        val sandbox = PhotoBucketUtils.findPhotoBucketSandbox()
        val preferences = AppPreferences.getInstance().preferences
        // The !! makes this call require a sandbox.
        val lastCursor = preferences.getLong(
            PHOTOBUCKET_KEY_PREFIX + sandbox!!.sandboxId, 0
        )
        var result: List<ObjectEvent> = ArrayList()
        try {
            val eventPage = AccountApi.fetchEventPage(sandbox, lastCursor)
            result = eventPage.events
            // An empty page leaves the cursor unchanged, so the next call fetches from the same
            // position.
            if (result.isNotEmpty()) {
                preferences.edit()
                    .putLong(PHOTOBUCKET_KEY_PREFIX + sandbox.sandboxId, eventPage.cursor)
                    .apply()
            }
        } catch (e: Exception) {
            // Connection failures reach the caller; a too-many-events error resets the cursor to
            // 0, and any other error yields an empty list.
            if (e is ConnectionException) {
                throw e
            }
            if (e is RequestException && e.isTooManyEvents) {
                preferences.edit()
                    .putLong(PHOTOBUCKET_KEY_PREFIX + sandbox.sandboxId, 0)
                    .apply()
            }
        }
        return result
    }

    val database: SQLiteDatabase
        get() {
            return AppPreferences.getInstance().database
        }

    fun syncEvents(){
        val pref = AppPreferences.getInstance().preferences

        val sandbox = PhotoBucketUtils.findPhotoBucketSandbox()
        if(null == sandbox){
            return
        }

        val lastEventId = pref.getLong(LAST_EVENT_ID_KEY + sandbox.sandboxId, 0)
        val latestEventId = getLastEventId()
        // A zero on either side, including a failed lookup, clears stored events; stored 0 and
        // latest 57 clears, saves 57, then inserts the list fetched from 0.
        if(latestEventId <=0  || lastEventId <= 0){
            MediaAutoUploadEventDao.clearEvents()
        }
        if(lastEventId < latestEventId){
            // The id is saved before fetchEventList runs, so a throw there leaves it advanced.
            pref.edit().putLong(LAST_EVENT_ID_KEY + sandbox.sandboxId, latestEventId).apply()
            MediaAutoUploadEventDao.insertEvents(AccountApi.fetchEventList(sandbox, lastEventId))
        }
    }

    /**
     * Filters files from events.
     */
    fun filterFiles(events: List<ObjectEvent>): ArrayList<NorravioFile> {
        return events
            .filter { it.isFile }
            .map(this::toFile)
            .toCollection(ArrayList())
    }
    fun toFile(event: ObjectEvent): NorravioFile {
        // The cast throws ClassCastException if the converted object is not a NorravioFile.
        return DelegateStrings.toObject(event) as NorravioFile
    }
}
