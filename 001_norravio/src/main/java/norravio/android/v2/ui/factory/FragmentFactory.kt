/*
 * Builds a PagedListFragment whose arguments bundle carries the int 5 under "limit".
 */
package norravio.android.v2.ui.factory

import android.os.Bundle

class FragmentFactory private constructor() {

    fun createFragment(): PagedListFragment {
        return PagedListFragment().apply {
            arguments = Bundle().apply {
                putInt("limit", 5)
            }
        }
    }
}
