/*
 * Shows a static account-cancellation page whose text comes from an HTML string resource, plus an
 * options menu item that opens online customer-service chat. onCreate inflates the layout and
 * renders the HTML into the first content view. createPresenter supplies the action-bar delegate.
 * The menu callbacks inflate the menu and handle the chat item, passing every other item on to the
 * superclass.
 */
package norravio.android.v2.ui.staticpage

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.core.text.HtmlCompat
import norravio.android.R
import norravio.android.ActivityComponent
import norravio.android.delegate.ActionBarDelegate
import norravio.android.v2.ui.sobotchat.SobotChatLauncher
import norravio.android.widget.NsSecurityActionBarActivity

class AccountCancellationActivity : NsSecurityActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_cancellation)

        val tvContent1 = findViewById<TextView>(R.id.tvContent_1)
        // FROM_HTML_MODE_LEGACY separates block elements with two newlines, as the older
        // Html.fromHtml did.
        tvContent1.text = HtmlCompat.fromHtml(getString(R.string.account_cancellation_text_content1), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun createPresenter(): ActivityComponent {
        return ActionBarDelegate.create(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.account_cancellation_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item may be null; the ?. call turns a null item into a non-match, so it falls through to
        // the superclass.
        if (item?.itemId == R.id.menu_online_customer_service) {
            SobotChatLauncher.getInstance().startChat(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
