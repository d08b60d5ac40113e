/*
 * Hosts a tabbed pager of contact pages: it inflates the layout, attaches a ContactsPagerAdapter
 * to the ViewPager and links the TabLayout to it. A small map caches view lookups by resource id,
 * and the cache is emptied when the view is destroyed.
 */
package norravio.android.v2.ui.contacts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import norravio.android.R

class ContactsTabFragment : Fragment() {

    private lateinit var pagerAdapter: ContactsPagerAdapter
    private lateinit var viewPager: ViewPager

    /**
     * Maps a resource id to a view found earlier in the current view hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.view_pager)
        val context = requireActivity() as Context
        pagerAdapter = ContactsPagerAdapter(context, requireFragmentManager())
        viewPager.adapter = pagerAdapter
        val tabLayout: TabLayout = view.findViewById(R.id.tab_layout)
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Returns the cached view, or looks it up and caches it. Lookups that find nothing are not
     * cached and are retried on the next call, and before onCreateView the result is null.
     */
    fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = this.view?.findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view hierarchy must not return views from the destroyed one, so the cache is
        // emptied here.
        clearViewCache()
    }

    companion object
}
