/*
 * Applies a tapped language from the list. A tap on the current locale does nothing; otherwise the
 * choice is saved and the app restarted.
 */
package norravio.android.v2.ui.newpreference

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import norravio.android.v2.util.LanguageHelper

class LanguageItemClickListener(private val activity: LanguageSettingsActivity): BaseQuickAdapter.OnItemClickListener {
  override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
    // The cast throws if the tapped item is not a LanguageItem.
    val item = adapter.data[position] as LanguageItem
    if (item.locale == activity.currentLocale) return
    LanguageHelper.saveLanguageAndRestart(activity, item.locale)
    // The adapter is given the same locale after the save and restart call.
    activity.adapter.locale = item.locale
  }
}
