/*
 * Sets up a screen with three tappable text views. One copies text to the clipboard, and the other
 * two pass a URI to openUri, which starts an activity for it only when an installed app can handle
 * it.
 */
package norravio.android.v2.ui.promotescanner

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import norravio.android.AppSession
import norravio.android.ActivityComponent
import norravio.android.R
import norravio.android.common.utils.ToastCompact
import norravio.android.delegate.ActionBarDelegate
import norravio.android.utils.ClipboardUtils
import norravio.android.utils.ToastUtils
import norravio.android.v2.ui.contacts.StringDecoder
import norravio.android.v2.ui.newpreference.VerifyPhoneListener
import norravio.android.widget.NsSecurityActionBarActivity

/**
 * 推广其他应用：复制当前账号信息，或跳转到应用市场
 */
class PromoteAppsActivity : NsSecurityActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promote_apps)
        // The clipboard text uses the session user name only when the session reports a login and
        // the name is non-null. The success toast is shown in both branches.
        findViewById<TextView>(R.id.downloadNorravio)!!.setOnClickListener {
            ClipboardUtils.copy(
                if (AppSession.getInstance().isLoggedIn() && AppSession.getInstance().getUserName() != null) {
                    AppSession.getInstance().getUserName().toString() +
                        VerifyPhoneListener.decode("")
                } else {
                    ""
                }
            )
            ToastUtils.show(this@PromoteAppsActivity, R.string.copy_to_success)
        }

        findViewById<TextView>(R.id.downloadScanner)!!.setOnClickListener {
            openUri("")
        }

        findViewById<TextView>(R.id.downloadScholaread)!!.setOnClickListener {
            openUri(VerifyPhoneListener.decode(""))
        }
    }

    /**
     * The intent's action is a decoded string, and its data is a decoded prefix followed by the
     * argument. resolveActivity is checked first because startActivity throws
     * ActivityNotFoundException when no app can handle the intent. In that case the no_app_market
     * toast is shown instead.
     */
    fun openUri(uri: String) {
        val intent = Intent(
            VerifyPhoneListener.decode(""),
            Uri.parse(StringDecoder.decode("") + uri)
        )
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            ToastCompact.makeText(this, R.string.no_app_market, Toast.LENGTH_SHORT).show()
        }
    }

    override fun createPresenter(): ActivityComponent {
        return ActionBarDelegate.create(this)
    }

    companion object
}
