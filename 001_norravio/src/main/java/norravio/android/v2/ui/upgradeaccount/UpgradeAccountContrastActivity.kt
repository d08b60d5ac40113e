/*
 * Shows a static comparison of account features as a striped list below a header row. Row titles
 * come from a string array resource. The activity resolves two colors and passes them to
 * ContrastAdapter for striping.
 */
package norravio.android.v2.ui.upgradeaccount

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import norravio.android.ActivityComponent
import norravio.android.R
import norravio.android.delegate.ActionBarDelegate
import norravio.android.widget.NsSecurityActionBarActivity

class UpgradeAccountContrastActivity :
    NsSecurityActionBarActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_upgrade_account_contrast)
    findViewById<RecyclerView>(R.id.contrastList).apply {
      layoutManager = LinearLayoutManager(this@UpgradeAccountContrastActivity)
      val oddColor = ContextCompat.getColor(this@UpgradeAccountContrastActivity, R.color.white)
      val evenColor =
          ContextCompat.getColor(this@UpgradeAccountContrastActivity, R.color.white_light)
      // White goes in as the adapter's oddColor and white_light as its evenColor. With the header
      // at position 0, data rows start on white and then alternate.
      adapter = ContrastAdapter(evenColor, oddColor, loadContrastItems()).apply {
        setHeaderView(
            LayoutInflater.from(this@UpgradeAccountContrastActivity).inflate(R.layout.item_account_contrast_head_layout, null))
      }
    }
  }

  override fun createPresenter(): ActivityComponent {
    return ActionBarDelegate.create(this)
  }

  /**
   * Marks only the first four titles as free. With six titles, indices 0 to 3 get freeFlag true
   * and 4 and 5 get false, while the other two flags keep their default of true.
   */
  fun loadContrastItems(): List<ContrastItem> {
    return resources.getStringArray(R.array.account_professional_characteristics)
        .mapIndexed { index, s -> ContrastItem(s, index < 4) }
  }

  companion object {
    @JvmStatic
    fun start(context: Context) {
      ContrastActivityLauncher.start(context)
    }
  }
}
