/*
 * Serves a fixed fragment list to a ViewPager: getCount is the list's size and getItem indexes it
 * directly, so page positions equal list indices.
 */
package norravio.android.v2.ui.albumgallery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** The gallery's pages, one fragment a media. */
internal class GalleryPagerAdapter(
    fragmentManager: FragmentManager,
    private val fragments: List<Fragment>
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
