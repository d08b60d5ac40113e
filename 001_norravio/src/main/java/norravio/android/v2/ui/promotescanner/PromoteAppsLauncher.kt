/*
 * Builds an explicit Intent for PromoteAppsActivity from the given context, and the caller starts
 * it.
 */
package norravio.android.v2.ui.promotescanner

import android.content.Context
import android.content.Intent

object PromoteAppsLauncher {

    fun createIntent(context: Context): Intent {
        return Intent(
            context,
            PromoteAppsActivity::class.java
        )
    }
}
