/*
 * Parcelable pair of a JSON media list and the index to open, posted as a sticky EventBus event
 * that the gallery activity reads.
 */
package norravio.android.v2.ui.albumgallery

import android.os.Parcel
import android.os.Parcelable
import norravio.android.albumbackup.AlbumBackupStringsE
import norravio.android.v2.ui.previewfile.PreviewStringHolder

data class NorravioGallerySource(val data: String, val position: Int) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes, string then int; a null string throws.
     */
    constructor(source: Parcel) : this(source.readString()!!, source.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(data)
        dest.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return PreviewStringHolder.decode("") + data + AlbumBackupStringsE.decode("") + position +
                PreviewStringHolder.decode("")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NorravioGallerySource?> = GallerySourceCreator()
    }
}
