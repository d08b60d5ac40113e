/*
 * Holds one comparison row; professionalFlag and advancedFlag default to true when they are
 * omitted.
 */
package norravio.android.v2.ui.upgradeaccount

data class ContrastItem(val title: String,
                        val freeFlag: Boolean,
                        val professionalFlag: Boolean = true,
                        val advancedFlag: Boolean = true)
