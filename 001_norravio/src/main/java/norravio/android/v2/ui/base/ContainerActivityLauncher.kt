/*
 * Builds an intent for FragmentContainerActivity carrying fname and an optional args bundle, which
 * may be null, under fixed extra keys; nothing is started here.
 */
package norravio.android.v2.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle

object ContainerActivityLauncher {
    fun createIntent(context: Context, fname: String, args: Bundle? = null): Intent {
        return Intent(context, FragmentContainerActivity::class.java)
            .putExtra("extra.FNAME", fname)
            .putExtra("extra.ARGS", args)
    }
}
