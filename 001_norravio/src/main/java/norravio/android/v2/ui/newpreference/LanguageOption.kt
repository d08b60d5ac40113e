/*
 * Pairs a display name with the Locale it selects; both properties can be reassigned.
 */
package norravio.android.v2.ui.newpreference

import java.util.Locale

data class LanguageOption(var name: String, var locale: Locale)
