/*
 * Builds a GalleryFragment whose arguments bundle holds one media item under the key
 * "norravio_media". The fragment must read back that same key.
 */
package norravio.android.v2.ui.albumgallery

import android.os.Bundle
import android.os.Parcelable
import norravio.android.v2.data.NorravioMedia

object GalleryFragmentFactory {
    fun newInstance(media: NorravioMedia): GalleryFragment {
        val fragment = GalleryFragment()
        val arguments = Bundle()
        // The cast requires NorravioMedia to implement Parcelable; otherwise it throws
        // ClassCastException at runtime.
        arguments.putParcelable("norravio_media", media as Parcelable)
        fragment.arguments = arguments
        return fragment
    }
}
