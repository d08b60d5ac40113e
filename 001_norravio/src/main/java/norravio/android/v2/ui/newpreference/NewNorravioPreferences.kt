/*
 * Hosts the preferences screen. It sets the layout and action bar, wires the customer service
 * icon, and adds a menu with a visible like item. The home button closes the screen. The like item
 * launches an intent built from decoded strings and shows a toast when that fails. canDrag
 * returning true marks the screen as draggable through Draggable.
 */
package norravio.android.v2.ui.newpreference

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import norravio.android.R
import norravio.android.utils.ToastUtils
import norravio.android.utils.ClipboardUtils
import norravio.android.albumbackup.MediaSectionProgress
import norravio.android.v2.ui.previewfile.PreviewStringHolder
import norravio.android.widget.Draggable
import norravio.android.widget.NsSecurityActionBarActivity

class NewNorravioPreferences : NsSecurityActionBarActivity(), Draggable {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_new_preference)

    setupActionBar(true, true, getString(R.string.preferences))

    // Outside a Chinese locale the icon is replaced with the online support image, and the click
    // listener is attached in every locale.
    if (!ClipboardUtils.isChineseLocale()) {
      findViewById<ImageView>(R.id.customerService)!!.setImageResource(R.drawable.icon_online_support)
    }
    findViewById<ImageView>(R.id.customerService)!!.setOnClickListener(CustomerServiceClickListener(this))
  }

  override fun canDrag(): Boolean = true

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)
    menuInflater.inflate(R.menu.settings_menu, menu)
    val likeItem = menu.findItem(R.id.menu_like_norravio)
    // The item is made visible here, whatever the menu resource sets.
    likeItem.isVisible = true
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        finish()
        true
      }
      R.id.menu_like_norravio -> {
        val intent = Intent(PreviewStringHolder.decode(""), Uri.parse(MediaSectionProgress.decode("")))
        try {
          startActivity(intent)
        } catch (e:Exception) {
          ToastUtils.showToast(this, R.string.no_app_market)
        }
        // The event counts as handled even when the launch failed.
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }
}
