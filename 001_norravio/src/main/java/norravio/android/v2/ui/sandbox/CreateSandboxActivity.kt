/*
 * Hosts one of two fragment flows in a single container, chosen by whether the launching intent
 * carries a directory URI. Without the URI, the screen creates a sandbox; with it, the screen
 * uploads a local folder. Either fragment is wired to a SandboxPresenter, and the confirm button
 * forwards taps to whichever fragment type is present.
 */
package norravio.android.v2.ui.sandbox

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.util.Locale
import java.util.regex.Pattern
import norravio.android.R
import norravio.android.dao.NorravioDirectory
import norravio.android.utils.StringHelper
import norravio.android.utils.StringUtils
import norravio.android.v2.ApiServiceProvider
import norravio.android.v2.ui.fileproperties.FilePropertiesStrings
import norravio.android.v2.ui.previewfile.util.PreviewFileStrings
import norravio.android.widget.NsSecurityActionBarActivity

/**
 * <ol>
 *     <li>用于分享创建 sandbox</li>
 *     <li>用于上传</li>
 * </ol>
 */
class CreateSandboxActivity : NsSecurityActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_create_sandbox)

        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)

        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolBar)

        val actionBar = supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.icon_left_arrow)

        // Looking up the container first lets a recreated activity reuse the fragment the manager
        // restored, instead of adding a second one.
        var fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)
        val dirUri = intent.getParcelableExtra<Uri>(EXTRA_UPLOAD_DIRECTORY_URI)
        val dir = intent.getParcelableExtra<NorravioDirectory>(EXTRA_UPLOAD_TARGET_DIRECTORY)
        // The URI alone picks the mode. dir may be null in upload mode and is passed to the
        // factory unchanged.
        if (dirUri == null) {
            tvConfirm!!.text = getString(R.string.create_sandbox_confirm)
            val isShare = intent.getBooleanExtra(EXTRA_IS_SHARE_SANDBOX, false)
            if (isShare) {
                setupActionBar(true, true, getString(R.string.create_share_sandbox))
            } else {
                setupActionBar(true, true, getString(R.string.create_individual_sandbox))
            }
            if (fragment == null) {
                fragment = SandboxFragmentFactory.newInstance(isShare)
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
            }
        } else {
            tvConfirm!!.text = getString(R.string.upload)
            setupActionBar(true, true, getString(R.string.upload_local_folder))
            if (fragment == null) {
                fragment = UploadFragmentFactory.newInstance(dir, dirUri)
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit()
            }
        }

        // Both factories' fragments must implement CreateSandboxView, or this cast throws. The
        // presenter takes the fragment as its view and is not stored by the activity.
        val f = fragment as CreateSandboxView
        SandboxPresenter(f, ApiServiceProvider.provideNorravioApi(), ApiServiceProvider.provideSchedulerProvider())
        // The safe casts mean a fragment of neither type makes the tap do nothing.
        tvConfirm!!.setOnClickListener {
            (fragment as? CreateSandboxFragment)?.createSandbox()
            (fragment as? CreateSandboxFragment2)?.submit()
        }
    }

    /**
     * Looks the button up on each call instead of keeping the reference from onCreate.
     */
    fun setConfirmEnabled(enable: Boolean) {
        findViewById<TextView>(R.id.tv_confirm)!!.isEnabled = enable
    }

    /**
     * 校验文件夹名称是否合法
     */
    fun isSandboxNameValid(folderName: String): Boolean {
        if (folderName.contains("")) return false

        // Reading the last character requires a non-empty name; an empty string here would throw.
        val lastChar = folderName[folderName.length - 1]
        if (lastChar == '.' || lastChar == ' ') return false

        // Upper-casing with Locale.ENGLISH makes these comparisons ignore letter case the same way
        // on every device locale.
        if (folderName.length == 3) {
            when (folderName.uppercase(Locale.ENGLISH)) {
                PreviewFileStrings.decode(""), FilePropertiesStrings.decode(""),
                FilePropertiesStrings.decode(""), PreviewFileStrings.decode("") -> return false
            }
        }

        if (folderName.length == 4) {
            val s = folderName.uppercase(Locale.ENGLISH)
            if (s.startsWith(FilePropertiesStrings.decode("")) || s.startsWith(PreviewFileStrings.decode(""))) {
                val n = s[s.length - 1]
                // Codes 48 to 57 are the ASCII digits. For example, a four-character name ending
                // in '7' (code 55) whose upper-cased form starts with either prefix is rejected.
                if (n.code in 48..57) return false
            }
        }

        // matches() requires the whole name to fit the pattern, not just part of it.
        val p = Pattern.compile(FilePropertiesStrings.decode(""))
        if (!p.matcher(folderName).matches()) return false

        val nameBytes = StringHelper.toUtf8Bytes(folderName)
        // The limit counts bytes of the converted array, not characters, so a 767-byte name passes
        // and a 768-byte name fails.
        if (nameBytes.size > 767) return false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Returning true marks the Up arrow as handled after the screen is closed.
            android.R.id.home -> {
                this.finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The extra keys are private, so other classes cannot refer to these constants by name.
     */
    companion object {
        private const val EXTRA_IS_SHARE_SANDBOX =
            "norravio.android.activity.extra.IS_SHARE_SANDBOX"

        private const val EXTRA_UPLOAD_TARGET_DIRECTORY =
            "norravio.android.activity.extra.UPLOAD_TARGET_DIRECTORY"
        private const val EXTRA_UPLOAD_DIRECTORY_URI =
            "norravio.android.activity.extra.UPLOAD_DIRECTORY_URI"
    }
}
