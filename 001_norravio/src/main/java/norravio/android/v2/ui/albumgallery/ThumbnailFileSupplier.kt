/*
 * Rx factory that, on each call, picks a file for the fragment's current media based on longPress
 * and wraps it in an Observable that emits it once. The long-press branch throws when there is no
 * current media.
 */
package norravio.android.v2.ui.albumgallery

import java.io.File
import norravio.android.albumbackup.ThumbnailFiles
import rx.Observable
import rx.functions.Func0

internal class ThumbnailFileSupplier(
    private val gallery: GalleryFragment,
    private val longPress: Boolean
) : Func0<Observable<File?>?> {

    override fun call(): Observable<File?> {
        // either the thumbnail's file or the media's own file
        val thumbnailFile =
                if (longPress) {
                    ThumbnailFiles.fileFor(
                            gallery.currentMedia()!!.nsThumbnailId
                    )
                } else {
                    ThumbnailFiles.fileForMedia(gallery.currentMedia())
                }
        return Observable.just(thumbnailFile)
    }
}
