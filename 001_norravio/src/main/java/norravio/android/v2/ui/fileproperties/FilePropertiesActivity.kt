/*
 * Hosts the file properties screen. It reuses or creates a FilePropertiesFragment for the sandbox
 * or object passed in the intent, then builds a FilePropertiesPresenter around that fragment. The
 * activity component comes from ActionBarDelegate.
 */
package norravio.android.v2.ui.fileproperties

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import norravio.android.ActivityComponent
import norravio.android.R
import norravio.android.dao.NSSandbox
import norravio.android.dao.NorravioObject
import norravio.android.delegate.ActionBarDelegate
import norravio.android.v2.Injector
import norravio.android.widget.NsSecurityActionBarActivity

class FilePropertiesActivity : NsSecurityActionBarActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_file_properties)
    val intent = intent
    val file = intent.getParcelableExtra<Parcelable>(PARAM_FILE_OBJECT)
    val fm = supportFragmentManager
    // After recreation the fragment manager has already restored the fragment, so a new one is
    // built only when the container is empty.
    var fragment: Fragment? = fm.findFragmentById(R.id.fragment_container)
    if (fragment == null) {
      // Only NSSandbox and NorravioObject extras produce a fragment; any other type leaves
      // fragment null and nothing is added.
      if (file is NSSandbox) {
        fragment = FilePropertiesFragment.newInstance(file)
      } else if (file is NorravioObject) {
        fragment = FilePropertiesFragment.newInstance(file)
      }
      if (fragment != null) {
        fm.beginTransaction()
          .add(R.id.fragment_container, fragment)
          .commit()
      }
    }
    // Runs on every onCreate, so a restored fragment also gets a fresh presenter; the presenter
    // instance is not kept by the activity.
    FilePropertiesPresenter(fragment as PermissionView,
      Injector.provideSchedulerProvider())
  }

  override fun createPresenter(): ActivityComponent {
    return ActionBarDelegate.create(this)
  }

  companion object {
    private const val PARAM_FILE_OBJECT = "norravio.android.activity.extra.FILE_OBJECT"

    /**
     * Intent building lives in FilePropertiesIntentFactory; onCreate reads the object back from
     * the PARAM_FILE_OBJECT extra.
     */
    fun createIntent(context: Context, sandbox: NSSandbox): Intent = FilePropertiesIntentFactory.createIntent(context, sandbox)
  }

}
