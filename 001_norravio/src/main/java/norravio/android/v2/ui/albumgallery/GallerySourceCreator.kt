/*
 * Parcelable creator for NorravioGallerySource. It rebuilds an instance through its Parcel
 * constructor and allocates null-filled arrays of the requested size.
 */
package norravio.android.v2.ui.albumgallery

import android.os.Parcel
import android.os.Parcelable

class GallerySourceCreator : Parcelable.Creator<NorravioGallerySource?> {
    override fun createFromParcel(`in`: Parcel): NorravioGallerySource {
        return NorravioGallerySource(`in`)
    }

    override fun newArray(size: Int): Array<NorravioGallerySource?>? {
        return arrayOfNulls<NorravioGallerySource?>(size)
    }
}
