/*
 * Hosts one fragment picked by class name. createIntent packs the name and an optional argument
 * bundle into extras, and onCreate reads them back and instantiates that fragment into the
 * container.
 */
package norravio.android.v2.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import norravio.android.R
import norravio.android.widget.NsSecurityActionBarActivity

class FragmentContainerActivity : NsSecurityActionBarActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_fragment_without_toolbar)
    // The fragment is added only while the container is empty, so on recreation the fragment
    // manager's restored instance is kept instead of a second copy being stacked on it.
    if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
      // The name extra is required, and `!!` throws when it is absent from the intent.
      val fragmentName = intent.getStringExtra(EXTRA_FRAGMENT_NAME)!!
      val args = intent.getBundleExtra(EXTRA_ARGS)
      supportFragmentManager
        .beginTransaction()
        .replace(R.id.fragment_container, Fragment.instantiate(this, fragmentName, args)).commit()
    }
  }

  companion object {
    private const val EXTRA_FRAGMENT_NAME = "extra.FNAME"
    private const val EXTRA_ARGS = "extra.ARGS"

    // Builds an intent that shows the named fragment with the given arguments.
    fun createIntent(context: Context, fragmentName: String, args: Bundle? = null): Intent =
      Intent(context, FragmentContainerActivity::class.java)
        .putExtra(EXTRA_FRAGMENT_NAME, fragmentName)
        .putExtra(EXTRA_ARGS, args)
  }
}
