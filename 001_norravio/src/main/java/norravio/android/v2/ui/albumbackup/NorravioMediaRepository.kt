/*
 * Reads directory listings from the session database through ObjectDao and turns NorravioFile
 * records into media models for album backup. Both listing methods sort children with the
 * directory's own comparator and return an empty list when the directory is not found. toMedia
 * builds an image or video that is marked as uploaded, takes its date from the file name, and
 * keeps a local path only when a local copy of matching size exists. toMediaList maps a list and
 * drops failures. toFile goes the other way by looking up the stored id and sandbox id.
 */
package norravio.android.v2.ui.albumbackup

import java.util.ArrayList
import java.util.Collections
import java.util.Date

import norravio.android.AppSession
import norravio.android.common.NorravioPath
import norravio.android.common.exceptions.NorravioObjectNotFoundException
import norravio.android.dao.NorravioFile
import norravio.android.dao.NorravioObject
import norravio.android.dao.ObjectDao
import norravio.android.utils.CollectionUtils
import norravio.android.utils.StorageUtils2
import norravio.android.v2.data.NorravioImage
import norravio.android.v2.data.NorravioMedia
import norravio.android.v2.data.NorravioVideo

object NorravioMediaRepository {

    /**
     * Lists every child of the file's parent directory, in that directory's sort order.
     */
    fun listSiblingObjects(file: NorravioFile): List<NorravioObject> {
        val parent = file.path.parent
        val database = AppSession.getInstance().database
        val children: MutableList<NorravioObject>
        try {
            val directory = ObjectDao.getDirectory(database, parent)
            children = ObjectDao.listChildren(database, directory)
            if (!CollectionUtils.isCollectionEmpty(children)) {
                // Sorts the list returned by listChildren in place; empty lists skip the sort.
                Collections.sort(children, directory.sortFunction.comparator)
            }
            return children
        } catch (e: NorravioObjectNotFoundException) {
            e.printStackTrace()
        }

        // Reached only when the directory is missing; any other exception propagates to the
        // caller.
        return ArrayList()
    }

    fun listChildObjects(path: NorravioPath): List<NorravioObject> {
        val database = AppSession.getInstance().database
        var children: MutableList<NorravioObject>
        try {
            val directory = ObjectDao.getDirectory(database, path)
            children = ObjectDao.listChildren(database, directory)
            if (!CollectionUtils.isCollectionEmpty(children)) {
                Collections.sort(children, directory.sortFunction.comparator)
            }
        } catch (e: NorravioObjectNotFoundException) {
            children = ArrayList()
            e.printStackTrace()
        }

        return children
    }

    fun toFile(media: NorravioMedia): NorravioFile {
        // The cast throws if the lookup yields null or an object that is not a NorravioFile.
        return ObjectDao.findById(media.id, media.sandboxId) as NorravioFile
    }

    fun toMedia(norravioFile: NorravioFile, parseNameDate: Boolean = true): NorravioMedia? {
        // Files of size zero or less give null before any parsing happens.
        if (norravioFile.size <= 0) return null

        val fileName = norravioFile.path.displayName
        return try {
            //get takenDate from file name
            val takenDate = if (parseNameDate) {
                AlbumBackupUtils.parseDate(fileName)
            } else {
                Date()
            }
            val localFile = StorageUtils2.getLocalFile(norravioFile.path)

            val norravioMedia: NorravioMedia
            if (norravioFile.isVideo) {
                // Videos get a wildcard MIME type and a duration of 0 rather than values read from
                // the file.
                norravioMedia = NorravioVideo(
                    "", System.currentTimeMillis(), norravioFile.modifyTime!!.epochTime,
                    fileName, "video/*", norravioFile.size, takenDate.time
                )
                norravioMedia.nsThumbnailId = norravioFile.thumbnailId
                norravioMedia.duration = 0
                norravioMedia.norravioName = fileName
                norravioMedia.isUploaded = true //recognized as uploaded

                // A local path is set only when the local copy exists and its length equals the
                // remote size, so a partial or different file is not used.
                if (localFile != null && localFile.exists()
                    && localFile.length() == norravioFile.size
                ) {
                    norravioMedia.filePath = localFile.absolutePath
                }

            } else {
                norravioMedia = NorravioImage(
                    "", System.currentTimeMillis(), norravioFile.modifyTime!!.epochTime,
                    fileName, "image/*", norravioFile.size, takenDate.time
                )

                norravioMedia.nsThumbnailId = norravioFile.thumbnailId
                norravioMedia.norravioName = fileName
                norravioMedia.isUploaded = true

                if (localFile != null && localFile.exists()
                    && localFile.length() == norravioFile.size
                ) {
                    norravioMedia.filePath = localFile.absolutePath
                }
            }
            // The id and sandbox id are copied so that toFile can find the same record again.
            norravioMedia.id = norravioFile.id
            norravioMedia.sandboxId = norravioFile.path.sandbox.sandboxId
            norravioMedia

        } catch (e: Exception) {
            null
        }

    }

    /**
     * Keeps input order; files for which toMedia returns null are skipped, so the result may be
     * shorter than files.
     */
    fun toMediaList(files: List<NorravioFile>): List<NorravioMedia> {
        val medias = ArrayList<NorravioMedia>()
        for (nfile in files) {
            val media = toMedia(nfile)
            if (media != null) {
                media.isUploaded = true  // recognized as uploaded
                medias.add(media)
            }
        }
        return medias
    }
}
