/*
 * Binds each LanguageOption to a row that shows its name, with a check mark visible only when its
 * locale equals the selected locale.
 */
package norravio.android.v2.ui.newpreference

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import norravio.android.R
import java.util.Locale

class LanguageAdapter(
  languagesData: List<LanguageOption>,
  locale: Locale
) : BaseQuickAdapter<LanguageOption, BaseViewHolder>(R.layout.item_language, null) {
  private var selectedLocale: Locale = locale

  init {
    replaceData(languagesData)
  }

  override fun convert(holder: BaseViewHolder, item: LanguageOption) {
    holder.setText(R.id.languageName, item.name)
    holder.setVisible(R.id.imgChecked, selectedLocale == item.locale)
  }

  fun setSelectedLocale(locale: Locale) {
    selectedLocale = locale
    // Rebinds every row, because a new selection can hide one check mark and show another.
    notifyDataSetChanged()
  }
}
