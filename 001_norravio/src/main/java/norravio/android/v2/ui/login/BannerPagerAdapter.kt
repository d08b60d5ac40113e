/*
 * Backs a ViewPager with one inflated page per layout id. Pages are added when instantiated and
 * removed when destroyed.
 */
package norravio.android.v2.ui.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Shows one welcome banner page per layout.
 */
internal class BannerPagerAdapter(private val layouts: IntArray) : PagerAdapter() {
    override fun getCount(): Int = layouts.size

    /**
     * The page view itself is the key object, so identity is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(container.context).inflate(layouts[position], container, false)
        // The pager expects the adapter to attach the page, so inflate does not attach it.
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
