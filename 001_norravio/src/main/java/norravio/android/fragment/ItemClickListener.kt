package norravio.android.fragment

import android.view.View

interface ItemClickListener  {
    /**
     * Callback to receive the click position.
     *
     * @param view The clicked view.
     * @param position The position in the list.
     */
    fun onItemClick(view: View?, position: Int)
}
