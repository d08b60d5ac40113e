/*
 * Starts UpgradeAccountContrastActivity from a Context, and @JvmStatic lets Java callers skip
 * INSTANCE.
 */
package norravio.android.v2.ui.upgradeaccount

import android.content.Context
import android.content.Intent
import kotlin.jvm.JvmStatic

object UpgradeAccountContrastCompanion {
    @JvmStatic
    fun startContrastActivity(context: Context) {
        context.startActivity(Intent(context, UpgradeAccountContrastActivity::class.java))
    }
}
