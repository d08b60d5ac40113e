/*
 * Lists three language choices, highlights the one matching the app's current locale, and when a
 * different entry is tapped saves it through LocaleHelper and moves the adapter's selection.
 * setupLanguageList reads the current locale once and normalizes it; the adapter's initial
 * selection and the click check both use that value.
 */
package norravio.android.v2.ui.newpreference

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import norravio.android.ActivityComponent
import norravio.android.R
import norravio.android.delegate.ActionBarDelegate
import norravio.android.v2.util.LocaleHelper
import norravio.android.widget.NsSecurityActionBarActivity

class LanguageSettingsActivity : NsSecurityActionBarActivity() {

    private lateinit var adapter: LanguageAdapter
    private lateinit var currentLocale: Locale

    override fun createPresenter(): ActivityComponent {
        return ActionBarDelegate.create(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_settings)

        // The RecyclerView's own size is declared independent of adapter contents, so selection
        // changes do not relayout the list itself.
        findViewById<RecyclerView>(R.id.rvSelectLanguage)!!.run {
            layoutManager = LinearLayoutManager(this@LanguageSettingsActivity)
            setHasFixedSize(true)
        }

        setupLanguageList()
    }

    private fun setupLanguageList() {
        val languages = mutableListOf<LanguageOption>().apply {
            add(LanguageOption(getString(R.string.language_chinese_simplified), Locale.SIMPLIFIED_CHINESE))
            add(LanguageOption(getString(R.string.language_chinese_traditional), Locale.TRADITIONAL_CHINESE))
            add(LanguageOption(getString(R.string.language_english), Locale.ENGLISH))
        }

        currentLocale = LocaleHelper.getCurrentLocale(this)
        // 将当前语言归一化为支持的语言之一
        currentLocale = when (currentLocale.language) {
            // For example, zh-CN maps to simplified Chinese, zh-TW or zh-HK to traditional
            // Chinese, and any non-Chinese locale such as fr-FR to English.
            Locale.CHINA.language -> {
                if (currentLocale.country == Locale.SIMPLIFIED_CHINESE.country) {
                    Locale.SIMPLIFIED_CHINESE
                } else Locale.TRADITIONAL_CHINESE
            }
            else -> Locale.ENGLISH
        }

        adapter = LanguageAdapter(languages, currentLocale)

        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as LanguageOption
            // This compares against the locale captured when the screen opened, not against the
            // most recently saved choice.
            if (item.locale != currentLocale) {
                LocaleHelper.saveLocale(this, item.locale)
                this.adapter.setSelectedLocale(item.locale)
            }
        }

        findViewById<RecyclerView>(R.id.rvSelectLanguage)!!.adapter = adapter
    }

    companion object
}
