/*
 * Lets a recommended app travel in intents and bundles; writeToParcel and createFromParcel must
 * keep exactly the same field order.
 */
package io.zalmedor.appchooser.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * An app recommended in the chooser for a file type: its title, package, description, where to
 * download it and its icon.
 */
class RecommendApp(
    val name: CharSequence,
    val packageName: String,
    val description: String,
    val downloadUrl: String,
    val iconResourceId: Int
) : Parcelable {

    /**
     * The order is name, package, description, download link, then icon id; changing it here
     * without changing createFromParcel misreads every field after the change.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        TextUtils.writeToParcel(name, dest, flags)
        dest.writeString(packageName)
        dest.writeString(description)
        dest.writeString(downloadUrl)
        dest.writeInt(iconResourceId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RecommendApp> {
        /**
         * Each non-null assertion throws if a string comes back null; writeToParcel only writes
         * the constructor's non-null values.
         */
        override fun createFromParcel(source: Parcel): RecommendApp = RecommendApp(
            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
            source.readString()!!, source.readString()!!, source.readString()!!, source.readInt()
        )

        override fun newArray(size: Int): Array<RecommendApp?> = arrayOfNulls(size)
    }
}
