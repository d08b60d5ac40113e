/*
 * Builds gallery sources by listing either a folder's children or a file's siblings, keeping only
 * files that pass isGalleryImage, and converting each one to a media item. The resulting list is
 * serialized to JSON and paired with a start position. Files whose conversion returns null are
 * dropped, so every position refers to the filtered media list, not to the raw listing.
 */
package norravio.android.v2.ui.albumgallery

import norravio.android.common.NorravioPath
import norravio.android.dao.NorravioFile
import norravio.android.dao.NorravioObject
import norravio.android.utils.JsonUtils
import norravio.android.v2.data.NorravioMedia
import norravio.android.v2.ui.albumbackup.NorravioMediaRepository
import norravio.android.v2.util.StringSetChecker2

object GallerySourceFactory {
    /**
     * The start position is always 0 here, whether or not any media qualified.
     */
    fun fromPath(path: NorravioPath): NorravioGallerySource {
        val list: List<NorravioObject> = NorravioMediaRepository.listChildObjects(path)
        val medias: MutableList<NorravioMedia?> = ArrayList<NorravioMedia?>()
        for (`object` in list) {
            if ((`object` is NorravioFile)) {
                if (isGalleryImage(`object`)) {
                    val media: NorravioMedia? = NorravioMediaRepository.toMedia(`object`, false)
                    if (media != null) {
                        medias.add(media)
                    }
                }
            }
        }
        return NorravioGallerySource(JsonUtils.toJson3(medias), 0)
    }

    /**
     * Same filtering as fromPath, but the start position is the place of the given file within the
     * filtered media.
     */
    fun fromFile(file: NorravioFile): NorravioGallerySource {
        val list: List<NorravioObject> = NorravioMediaRepository.listSiblingObjects(file)
        val medias: MutableList<NorravioMedia?> = ArrayList<NorravioMedia?>()
        // Position of the given file among the collected media, -1 if it is not one of them
        var index = -1
        for (`object` in list) {
            if ((`object` is NorravioFile)) {
                if (isGalleryImage(`object`)) {
                    val media: NorravioMedia? = NorravioMediaRepository.toMedia(`object`, false)
                    if (media != null) {
                        medias.add(media)
                        // Compared with equals only after the media is added, so the index counts
                        // filtered entries. For example, if only a.jpg and b.jpg among the
                        // siblings pass, opening b.jpg gives index 1. If the file itself is
                        // filtered out or its conversion fails, the index stays -1.
                        if (`object` == file) {
                            index = medias.size - 1
                        }
                    }
                }
            }
        }
        return NorravioGallerySource(JsonUtils.toJson3(medias), index)
    }

    /**
     * Accepts a file only when its extension is absent from set C, the file reports itself as an
     * image, and the extension is in set B. The set C check runs first and short-circuits the
     * other two.
     */
    private fun isGalleryImage(file: NorravioFile): Boolean {
        val ext: String = file.getPath().getFileExtension()
        return !StringSetChecker2.isInSmallSetC(ext) && file.isImage && StringSetChecker2.isInSmallSetB(ext)
    }
}
