/*
 * Creates a MediaPageFragment whose arguments bundle holds the given media as a parcelable under
 * "norravio_media".
 */
package norravio.android.v2.ui.albumgallery

import android.os.Bundle
import norravio.android.v2.data.NorravioMedia

object MediaViewerFactory {

    fun newInstance(media: NorravioMedia) = MediaPageFragment().apply {
        arguments = Bundle().apply {
            putParcelable("norravio_media", media)
        }
    }
}
