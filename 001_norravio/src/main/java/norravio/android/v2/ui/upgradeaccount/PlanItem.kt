/*
 * Row data for a plan comparison: a title plus flags for the free, professional and advanced
 * tiers, with the last two defaulting to true.
 */
package norravio.android.v2.ui.upgradeaccount

import norravio.android.albumbackup.StringDecoder
import norravio.android.v2.ui.albumbackupsetting.AlbumFolder

data class PlanItem(val title: String,
                    val freeFlag: Boolean,
                    val professionalFlag: Boolean = true,
                    val advancedFlag: Boolean = true) {
    /**
     * Joins the title and the three flags, in declaration order, between strings returned by the
     * decodeString helpers.
     */
    override fun toString(): String {
        return StringDecoder.decodeString("") + this.title + AlbumFolder.decodeString("") + this.freeFlag + StringDecoder.decodeString("") + this.professionalFlag + AlbumFolder.decodeString("") + this.advancedFlag + StringDecoder.decodeString("")
    }
}
