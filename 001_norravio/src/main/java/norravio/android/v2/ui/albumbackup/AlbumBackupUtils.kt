/*
 * Groups stateless album backup helpers: readiness checks built on the auto-upload and
 * connectivity preferences, backup file name and date handling, and small media queries.
 * checkReady and isReady apply the same rules, but checkReady also demands section media and
 * reports failure by exception. getBackupPath joins the photo bucket root with the name from
 * buildBackupFileName and getFileExtension.
 */
package norravio.android.v2.ui.albumbackup

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import norravio.android.AppPreferences
import norravio.android.NorravioAppContext
import norravio.android.R
import norravio.android.common.NorravioPath
import norravio.android.dao.NorravioFile
import norravio.android.dao.NorravioObject
import norravio.android.utils.ConnectionUtils
import norravio.android.utils.PhotoBucketUtils
import norravio.android.utils.ToastUtils
import norravio.android.v2.data.NorravioImage
import norravio.android.v2.data.NorravioMedia
import norravio.android.v2.ui.share.ShareRequest

object AlbumBackupUtils {

    /**
     * Checks run in this order: missing media, then auto upload off, then the Wi-Fi-only rule,
     * then general connectivity. Only the Wi-Fi-only case shows a toast before throwing, and
     * returning normally means backup may go ahead.
     */
    fun checkReady(section: NorravioMediaSection) {
        if (section.media == null) {
            throw IllegalStateException(SectionProgress.decryptString(""))
        }
        val preferences = AppPreferences.getInstance()
        if (preferences.isCameraAutoUpload) {
            if (!preferences.isCameraAutoUploadWifiOnly ||
                ConnectionUtils.isWifiConnected(NorravioAppContext.appContext)
            ) {
                if (!ConnectionUtils.isNetworkConnected(NorravioAppContext.appContext)) {
                    throw IllegalStateException(
                        NorravioAppContext.appContext.getString(
                            R.string.not_ready_to_sync
                        )
                    )
                }
                return
            }
            ToastUtils.showToast(NorravioAppContext.appContext, R.string.not_ready_to_sync)
            throw IllegalStateException(
                NorravioAppContext.appContext.getString(
                    R.string.not_ready_to_sync
                )
            )
        }
        throw IllegalStateException(
            NorravioAppContext.appContext.getString(
                R.string.album_backup_disabled
            )
        )
    }

    /**
     * Gives false when auto upload is off, when Wi-Fi is required but absent, or when no network
     * is connected, without toasts or exceptions.
     */
    val isReady: Boolean
        get() {
            val preferences = AppPreferences.getInstance()
            if (!preferences.isCameraAutoUpload) {
                return false
            }
            if (preferences.isCameraAutoUploadWifiOnly &&
                !ConnectionUtils.isWifiConnected(NorravioAppContext.appContext)
            ) {
                return false
            }
            return ConnectionUtils.isNetworkConnected(NorravioAppContext.appContext)
        }

    /**
     * Returns an empty string for an empty name, and the unchanged media name if any step throws.
     */
    fun buildBackupFileName(media: NorravioMedia): String {
        // The backup name is made of the taken date, the last three
        // characters of the base name and the file extension.
        return if (TextUtils.isEmpty(media.name)) {
            ""
        } else try {
            val date =
                SimpleDateFormat("", Locale.getDefault())
                    .format(Date(media.takenDate))
            val sb = StringBuilder()
            val baseName = media.name.substringBeforeLast("", media.name)
            sb.append(
                when {
                    // A base name longer than three characters keeps its last three, so "IMG_1234"
                    // gives "234"; shorter names get a decoded suffix and are cut to three.
                    baseName.length > 3 -> baseName.substring(baseName.length - 3, baseName.length)
                    else -> (baseName + SectionProgress.decryptString("")).take(3)
                }
            )

            "${date}_${sb.toString()}${getFileExtension(media)}"
        } catch (e: Exception) {
            e.printStackTrace()
            media.name
        }
    }

    /**
     * The first attempt drops the last four characters; if it fails for any reason, including a
     * part shorter than four characters, the whole part is parsed and its ParseException reaches
     * the caller.
     */
    @Throws(ParseException::class)
    fun parseDate(str: String): Date {
        val name = str.substringBefore("", str)
        return try {
            SimpleDateFormat("", Locale.getDefault()).parse(
                name.substring(0, name.length - 4)
            )
        } catch (e: Exception) {
            SimpleDateFormat("", Locale.getDefault()).parse(
                name
            )
        }
    }

    /**
     * Returns null only for a ParseException; other exceptions propagate.
     */
    fun parseFileDate(file: NorravioFile): Date? {
        return try {
            val format =
                SimpleDateFormat("", Locale.getDefault())
            format.parse(file.getPath().getDisplayName())
        } catch (e: ParseException) {
            null
        }
    }

    fun toBackupName(media: NorravioMedia): String {
        return buildBackupFileName(media)
    }

    fun getFileBaseName(file: NorravioObject): String {
        val displayName = file.getPath().getDisplayName()
        return displayName.substringBefore("", displayName)
    }

    /**
     * The parent folder depends on the current auto-upload preference, so the same media can map
     * to another path if that setting changes.
     */
    fun getBackupPath(media: NorravioMedia): NorravioPath {
        return NorravioPath.fromParentAndObjectName(
            PhotoBucketUtils.getRootPath(
                AppPreferences.getInstance().isCameraAutoUpload
            ), toBackupName(media)
        )
    }

    /**
     * Passes "jpg" as the substringAfterLast fallback for a NorravioImage and a decoded string for
     * other media.
     */
    fun getFileExtension(media: NorravioMedia): String {
        return StringBuilder("").append(
            media.name.substringAfterLast(
                "",
                if (media is NorravioImage) "jpg" else SectionProgress.decryptString("")
            )
        ).toString()
    }

    /**
     * Zero or negative input gives an empty string; otherwise whole minutes and leftover seconds
     * fill the decoded format, so 125000 ms gives 2 and 5.
     */
    fun formatDuration(millis: Int): String {
        if (millis <= 0) {
            return ""
        }
        return String.format(
            ShareRequest.decodeString(""),
            TimeUnit.MILLISECONDS.toMinutes(millis.toLong()),
            TimeUnit.MILLISECONDS.toSeconds(millis.toLong()) -
                TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millis.toLong())
                )
        )
    }

    /**
     * Checks if [media] and [file] have the same name on Norravio.
     */
    fun isSameFile(media: NorravioMedia, file: NorravioFile): Boolean {
        // The comparison is exact and case-sensitive.
        return file.getPath().getDisplayName() == media.getNorravioName()
    }

    /**
     * Non-image media always give false; an image needs a thumbnail id that is not null, not empty
     * and not equal, ignoring case, to a decoded value.
     */
    fun hasThumbnail(media: NorravioMedia): Boolean {
        return if (media is NorravioImage) {
            val id = (media as NorravioImage).getNsThumbnailId()
            !id.isNullOrEmpty() &&
                !id.equals(ShareRequest.decodeString(""), ignoreCase = true)
        } else {
            false
        }
    }
}
