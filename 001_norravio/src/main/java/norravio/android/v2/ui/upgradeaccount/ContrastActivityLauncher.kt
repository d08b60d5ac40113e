/*
 * Opens UpgradeAccountContrastActivity from the given Context with an explicit Intent that carries
 * no extras or flags.
 */
package norravio.android.v2.ui.upgradeaccount

import android.content.Context
import android.content.Intent

internal object ContrastActivityLauncher {
    @JvmStatic
    fun start(context: Context) {
        context.startActivity(Intent(context, UpgradeAccountContrastActivity::class.java))
    }
}
