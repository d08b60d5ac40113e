/*
 * Rx mapping step that turns a media list into grouped NorravioMediaSection items by giving
 * MediaSectionBuilder.buildSections a mutable copy.
 */
package norravio.android.albumbackup

import norravio.android.v2.data.NorravioMedia
import rx.functions.Func1
import norravio.android.v2.ui.albumbackup.NorravioMediaSection

/**
 * 将媒体列表映射为分组的Section
 */
internal object MediaSectionMapper : Func1<List<NorravioMedia>, List<NorravioMediaSection>> {
    override fun call(mediaList: List<NorravioMedia>): List<NorravioMediaSection> {
        // toMutableList makes a new list, so the builder can change it without touching the
        // caller's list.
        return MediaSectionBuilder.buildSections(mediaList.toMutableList())
    }
}
