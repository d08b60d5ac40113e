/*
 * Recognises file names that start with one of two date formats, reads a date from them, and finds
 * or creates the user's own photo-bucket sandbox. The two private matchers test a fixed-length
 * name prefix against a compiled pattern. parseFileDate, isPhotoObject and stripDatePrefix all
 * branch on those matchers, and parseFileDate checks the dash form first. The sandbox lookups
 * share one cached value, and once it is set no server or database call is made until
 * clearCachedSandbox resets it.
 */
package norravio.android.utils

import java.util.Calendar
import java.util.regex.Pattern
import norravio.android.NorravioAppContext
import norravio.android.R
import norravio.android.common.NorravioPath
import norravio.android.common.Preconditions2
import norravio.android.common.exceptions.FatalException
import norravio.android.connection.NorravioApi2
import norravio.android.dao.NSSandbox
import norravio.android.dao.NorravioFile
import norravio.android.dao.NorravioObject
import norravio.android.delegate.DataManager
import norravio.android.delegate.DataManager.SandboxResult
import norravio.android.v2.ui.albumbackup.PositionRange
import norravio.android.v2.ui.fileproperties.StringDecoder

object PhotoBucketHelper {
    /**
     * Shared by the find, get and create methods; it holds the first owned photo-bucket sandbox
     * found, or whatever createPhotoBucketSandbox returned, including null.
     */
    private var cachedSandbox: NSSandbox? = null
    /**
     * Prefix lengths the matchers test; a display name shorter than the length can never match
     * that format.
     */
    private const val DASH_DATE_LENGTH: Int = 19
    private const val COMPACT_DATE_LENGTH: Int = 23

    private val DASH_DATE_PATTERN: Pattern = Pattern.compile(StringDecoder.decode(""))
    private val COMPACT_DATE_PATTERN: Pattern = Pattern.compile(PositionRange.decodeString(""))

    /**
     * The date is read from fixed offsets. In the dash form, characters 0–3 are the year, 5–6 the
     * month and 8–9 the day. In the compact form they are 4–7, 9–10 and 12–13. A name that matches
     * both forms uses the dash offsets.
     */
    fun parseFileDate(file: NorravioFile): Calendar {
        val year: Int
        val month: Int
        val day: Int
        val nsObj: NorravioObject = file
        if (matchesDashDate(nsObj)) {
            val name: String = file.getPath().getDisplayName()
            year = name.substring(0, 4).toInt()
            month = name.substring(5, 7).toInt()
            day = name.substring(8, 10).toInt()
        } else if (matchesCompactDate(nsObj)) {
            val name = file.getPath().getDisplayName()
            year = name.substring(4, 8).toInt()
            month = name.substring(9, 11).toInt()
            day = name.substring(12, 14).toInt()
        } else {
            // Callers should check isPhotoObject first, because a name matching neither form ends
            // in FatalException.
            throw FatalException(file.getPath().toString() + StringDecoder.decode(""))
        }
        // Calendar months are zero-based, so month 03 becomes index 2. Hour, minute and second
        // keep the current time, because set only replaces the date fields.
        return Calendar.getInstance().apply { set(year, month - 1, day) }
    }

    fun isPhotoObject(file: NorravioObject?): Boolean {
        if (file == null) {
            return false
        }
        // A missing path counts as not a photo, so the matchers never read a display name from it.
        if (file.getPath() == null) {
            return false
        }
        return matchesDashDate(file) || matchesCompactDate(file)
    }

    /**
     * Only compact-form names are changed. Every other name, including dash-form ones, comes back
     * as the full path unchanged.
     */
    fun stripDatePrefix(file: NorravioObject): String {
        Preconditions2.checkNotNull(file)
        if (matchesCompactDate(file)) {
            val path: String = file.getPath().getNorravioPath()
            val sep: Int = path.lastIndexOf("")
            val pre: String = path.substring(0, sep + 1)
            // Keeps the path up to and including the found index, then resumes five positions
            // later, so the four characters after that index are dropped.
            val post: String = path.substring(sep + 4 + 1)
            return pre + post
        } else {
            return file.getPath().getNorravioPath()
        }
    }

    private fun matchesCompactDate(file: NorravioObject): Boolean {
        val name: String = file.getPath().getDisplayName()
        if (name.length < COMPACT_DATE_LENGTH) {
            return false
        }
        // Only the first 23 characters must match the pattern; anything after them is free.
        val prefix: String = name.substring(0, COMPACT_DATE_LENGTH)
        return COMPACT_DATE_PATTERN.matcher(prefix).matches()
    }

    private fun matchesDashDate(file: NorravioObject): Boolean {
        val name: String = file.getPath().getDisplayName()
        if (name.length < DASH_DATE_LENGTH) {
            return false
        }
        val prefix: String = name.substring(0, DASH_DATE_LENGTH)
        return DASH_DATE_PATTERN.matcher(prefix).matches()
    }

    /**
     * Looks up the sandbox without creating one. If no owned photo-bucket sandbox is listed, it
     * returns the cache, which is still null.
     */
    fun findPhotoBucketSandbox(): NSSandbox? {
        if (cachedSandbox != null) {
            return cachedSandbox
        }
        val result: SandboxResult = DataManager.listSandboxesFromServer()
        // An authentication failure returns null at once, without reading the database list or
        // touching the cache.
        if (SandboxResult.RESULT_AUTH_FAILED === result) {
            return null
        }
        val sandboxes: MutableList<NSSandbox> = DataManager.listSandboxesFromDb()
        if (!CollectionUtils.isEmpty(sandboxes)) {
            for (sandbox in sandboxes) {
                // The first sandbox that is both owned and a photo bucket wins and is cached.
                if (sandbox.isOwner() && sandbox.isPhotoBucket()) {
                    cachedSandbox = sandbox
                    return cachedSandbox
                }
            }
        }
        return cachedSandbox
    }

    fun getPhotoBucketSandbox(): NSSandbox? {
        if (cachedSandbox != null) {
            return cachedSandbox
        }
        val result: SandboxResult = DataManager.listSandboxesFromServer()
        if (SandboxResult.RESULT_AUTH_FAILED === result) {
            return null
        }
        val sandboxes: MutableList<NSSandbox> = DataManager.listSandboxesFromDb()
        if (!CollectionUtils.isEmpty(sandboxes)) {
            for (sandbox in sandboxes) {
                if (sandbox.isOwner() && sandbox.isPhotoBucket()) {
                    cachedSandbox = sandbox
                    return cachedSandbox
                }
            }
        }
        // Falls back to creating the sandbox. The return value is unused because
        // createPhotoBucketSandbox stores its result in the cache, which is read next.
        createPhotoBucketSandbox()
        return cachedSandbox
    }

    fun createPhotoBucketSandbox(): NSSandbox? {
        val sandbox: NSSandbox? = NorravioApi2.getSandbox(
            NorravioAppContext.appContext.getString(R.string.photo_bucket_sandbox_name),
            NorravioAppContext.appContext.getString(R.string.photo_bucket_sandbox_desc),
            true,
        )
        val sandboxes: MutableList<NSSandbox> = NorravioApi2.getSandboxList2()
        // The sandbox list is fetched and synced before the cache is set. The cache is assigned
        // even when getSandbox returned null.
        SandboxManager.syncSandboxes(sandboxes)
        cachedSandbox = sandbox
        return cachedSandbox
    }

    /**
     * canCreate chooses between the lookup that may create the sandbox and the one that only
     * searches.
     */
    fun getPhotoBucketRoot(canCreate: Boolean): NorravioPath {
        return NorravioPath.getRoot(if (canCreate) getPhotoBucketSandbox() else findPhotoBucketSandbox())
    }

    fun clearCachedSandbox() {
        // Forces the next lookup to query the server and database again.
        cachedSandbox = null
    }
}
