/*
 * Backs a two-page pager. Page 0 shows contacts and page 1 shows a team group chooser. Each
 * fragment gets its own presenter when it is created, built from the repository's scheduler
 * provider and a new API instance. Page titles come from string resources.
 */
package norravio.android.v2.ui.contacts

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import norravio.android.R
import norravio.android.v2.RepositoryProvider

class ContactsPagerAdapter(private val context: Context, fm: FragmentManager)
    : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The presenter is built for its side effect and not kept here. Any position other than 0 or 1
     * gives null, and the trailing !! turns that into a NullPointerException.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> ContactsFragment.newInstance().also {
            ContactsPresenter2(it, RepositoryProvider.getSchedulerProvider(),
                    RepositoryProvider.createNorravioApi())
        }
        1 -> TeamGroupChooserFragment.newInstance().also {
            ContactsPresenter2(it, RepositoryProvider.getSchedulerProvider(),
                    RepositoryProvider.createNorravioApi())
        }
        else -> null
    }!!

    override fun getCount() = 2

    /**
     * Unknown positions get an empty title instead of failing.
     */
    override fun getPageTitle(position: Int) = when (position) {
        0 -> context.getString(R.string.contacts)
        1 -> context.getString(R.string.group)
        else -> ""
    }

}
