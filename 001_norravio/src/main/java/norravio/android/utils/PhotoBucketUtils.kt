/*
 * Reads calendar dates from the start of display names in two layouts, and finds the user's photo
 * bucket sandbox. Each layout check matches a fixed-length prefix against a pattern, and
 * parseFileDate then reads year, month and day from fixed offsets. The sandbox lookups share
 * cachedSandbox. photoBucketSandbox refreshes from the server, takes the first owned bucket in the
 * database and creates one if none is found. findPhotoBucketSandbox does the same but never
 * creates a sandbox. clearPhotoBucketSandbox resets the cache so the next lookup starts again.
 */
package norravio.android.utils

import java.util.Calendar
import java.util.regex.Pattern
import norravio.android.NorravioAppContext
import norravio.android.R
import norravio.android.common.NorravioPath
import norravio.android.common.Preconditions2
import norravio.android.common.exceptions.FatalException
import norravio.android.connection.AccountApi
import norravio.android.dao.NSSandbox
import norravio.android.dao.NorravioFile
import norravio.android.dao.NorravioObject
import norravio.android.delegate.DataManager
import norravio.android.v2.ui.albumbackup.StringCodec

object PhotoBucketUtils {

    private val FULL_DATE_PATTERN = Pattern.compile(StringCodec.decode(""))

    /**
     * parseFileDate reads this layout's year from characters 0–3, month from 5–6 and day from 8–9.
     */
    private val FULL_DATE_LENGTH = 19

    private val PREFIXED_DATE_PATTERN = Pattern.compile(
        DialogHelper.decodeString(
            ""
        )
    )

    /**
     * In this layout every date field sits four characters later: year 4–7, month 9–10, day 12–13.
     */
    private val PREFIXED_DATE_LENGTH = 23


    @JvmStatic
    fun parseFileDate(file: NorravioFile): Calendar {

        var year = 0
        var month = 0
        var day = 0

        // The full layout is tried first. A name that matches neither layout throws FatalException
        // carrying the path.
        if (hasFullDate(file)) {
            year = file.path.displayName.substring(0, 4).toInt()
            month = file.path.displayName.substring(5, 7).toInt()
            day = file.path.displayName.substring(8, 10).toInt()
        } else if (hasPrefixedDate(file)) {
            year = file.path.displayName.substring(4, 8).toInt()
            month = file.path.displayName.substring(9, 11).toInt()
            day = file.path.displayName.substring(12, 14).toInt()
        } else {
            throw FatalException(file.path.toString() + DialogHelper.decodeString(""))
        }

        val result = Calendar.getInstance()
        // Sets year, zero-based month and day on a Calendar that holds the current time, so the
        // time of day stays as now. For example, month 03 becomes 2. Calendar is lenient by
        // default, so a day past the month's end rolls forward.
        result[year, month - 1] = day

        return result
    }

    /**
     * 该文件是否是包含日期的
     */
    @JvmStatic
    fun isDatedFile(norravioFile: NorravioObject?): Boolean {
        // A null object or path means the name is undated rather than an error.
        if (norravioFile == null) {
            return false
        }

        if (norravioFile.path == null) {
            return false
        }

        return hasFullDate(norravioFile) || hasPrefixedDate(norravioFile)
    }

    /**
     * 这个路径不含日期
     */
    @JvmStatic
    fun getStrippedPath(norravioFolder: NorravioObject): String {

        Preconditions2.checkNotNull(norravioFolder)

        val strippedPath: String
        // Only the prefixed layout is rewritten. Full-date and undated paths come back as they
        // are.
        if (hasPrefixedDate(norravioFolder)) {
            val norravioPath = norravioFolder.path.norravioPath
            val lastSlashIndex = norravioPath.lastIndexOf("")
            val folder = norravioPath.substring(0, lastSlashIndex + 1)
            // Keeps everything up to and including the found index, then skips the next four
            // characters, so the result is the path minus those four.
            val fileName = norravioPath.substring(lastSlashIndex + 5)
            strippedPath = folder + fileName
        } else {
            // Has full date or has no date at all.
            strippedPath = norravioFolder.path.norravioPath
        }
        return strippedPath
    }

    /**
     * Whether the leading part of the display name matches the prefixed date pattern.
     */
    private fun hasPrefixedDate(norravioFolder: NorravioObject): Boolean {
        // Names shorter than the pattern fail early, so substring cannot throw.
        if (norravioFolder.path.displayName.length < PREFIXED_DATE_LENGTH) {
            return false
        }

        val date = norravioFolder.path.displayName.substring(0, PREFIXED_DATE_LENGTH)
        return PREFIXED_DATE_PATTERN.matcher(date).matches()
    }

    /**
     * Whether the leading part of the display name matches the full date pattern.
     */
    private fun hasFullDate(norravioFolder: NorravioObject): Boolean {
        if (norravioFolder.path.displayName.length < FULL_DATE_LENGTH) {
            return false
        }

        val date = norravioFolder.path.displayName.substring(0, FULL_DATE_LENGTH)
        return FULL_DATE_PATTERN.matcher(date).matches()
    }

    /**
     * 返回相册的沙盒，若没有，则首先尝试创建一个相册沙盒，
     * 待创建失败时，则会返回空指针。
     *
     * @return 相册沙盒或者在创建相册沙盒失败时返回空指针
     */
    val photoBucketSandbox: NSSandbox?
        get() {
            // A cached sandbox skips both the server refresh and the database read.
            if (cachedSandbox != null) {
                return cachedSandbox
            }
            // Only an auth failure stops the lookup. Other server results still fall through to
            // the database list.
            val result = DataManager.listSandboxesFromServer()
            if (result === DataManager.SandboxResult.RESULT_AUTH_FAILED) {
                return null
            }

            val sandboxes = DataManager.listSandboxesFromDb()
            if (!CollectionUtils.isCollectionEmpty(sandboxes)) {
                for (sandbox in sandboxes) {
                    // The first sandbox that is both owned and a photo bucket wins, and later
                    // matches are ignored.
                    if (sandbox.isOwner && sandbox.isPhotoBucket) {
                        cachedSandbox = sandbox
                        return cachedSandbox
                    }
                }
            }

            // Here the created sandbox is not used directly. createPhotoBucketSandbox stores it in
            // cachedSandbox, which is what gets returned.
            createPhotoBucketSandbox()
            return cachedSandbox
        }

    /**
     * 该方法和getPhotoBucketSandbox基本一致, 区别是: 当判断到用户无相册时,
     * 该方法不会执行创建相册沙盒的操作, 而是返回空指针.
     *
     * @return 相册沙盒或者用户未创建沙盒时, 或相册沙盒时, 返回空指针
     */
    fun findPhotoBucketSandbox(): NSSandbox? {
        if (cachedSandbox != null) {
            return cachedSandbox
        }

        val result = DataManager.listSandboxesFromServer()
        if (result === DataManager.SandboxResult.RESULT_AUTH_FAILED) {
            return null
        }

        val sandboxes = DataManager.listSandboxesFromDb()
        if (!CollectionUtils.isCollectionEmpty(sandboxes)) {
            for (sandbox in sandboxes) {
                if (sandbox.isOwner && sandbox.isPhotoBucket) {
                    cachedSandbox = sandbox
                    return cachedSandbox
                }
            }
        }

        // Reached only when nothing matched, so this returns the cache unchanged from the null it
        // held on entry.
        return cachedSandbox
    }


    /**
     * Written by both lookups and by createPhotoBucketSandbox, and reset only by
     * clearPhotoBucketSandbox.
     */
    private var cachedSandbox: NSSandbox? = null

    fun createPhotoBucketSandbox(): NSSandbox? {


        // Creates the bucket with its localized name and description, then resyncs local sandboxes
        // from the server list before caching the new one.
        val sandbox = AccountApi.createSandbox(
            NorravioAppContext.appContext.getString(R.string.photo_bucket_sandbox_name),
            NorravioAppContext.appContext.getString(R.string.photo_bucket_sandbox_desc),
            true // is bucket
        )
        SandboxManager.syncSandboxes(AccountApi.getSandboxList())
        cachedSandbox = sandbox
        return sandbox
    }

    fun getRootPath(isClean: Boolean): NorravioPath {
        // isClean set to true may create the bucket. When it is false, the code only looks the
        // bucket up, so getRoot can receive null.
        val photoSandbox = if (isClean) photoBucketSandbox else findPhotoBucketSandbox()
        return NorravioPath.getRoot(photoSandbox)
    }

    /**
     * 删除内部引用，确保下次重新获取相册时重新获取相册沙箱
     */
    fun clearPhotoBucketSandbox() {
        cachedSandbox = null
    }
}
