/*
 * Opens ExpireTimeActivity from a fragment for a result, passing the current expiry time in
 * milliseconds, which may be null.
 */
package norravio.android.v2.ui.share.settings.expiretime

import android.content.Intent
import androidx.fragment.app.Fragment

object ExpireTimeLauncher {
    fun launchForResult(fragment: Fragment, expireTimeInMills: Long?, requestCode: Int) {
        val intent = Intent(fragment.context, ExpireTimeActivity::class.java)
        // Because the value is a nullable Long, Kotlin picks the Serializable overload of
        // putExtra, so a null expiry is stored as a null extra.
        intent.putExtra("extra.EXPIRE_MILLS", expireTimeInMills)
        fragment.startActivityForResult(intent, requestCode)
    }

}
