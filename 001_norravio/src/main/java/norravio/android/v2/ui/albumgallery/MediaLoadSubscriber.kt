/*
 * Rx step that hands each emitted media item to the gallery fragment to bind; a null item throws.
 */
package norravio.android.v2.ui.albumgallery

import norravio.android.v2.data.NorravioMedia
import rx.functions.Func1

internal class MediaLoadSubscriber(private val gallery: GalleryFragment) : Func1<NorravioMedia?, Unit> {

    override fun call(it: NorravioMedia?) {
        handleMedia(it!!)
    }

    fun handleMedia(media: NorravioMedia) {
        gallery.bindMedia(media)
    }
}
