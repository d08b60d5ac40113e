/*
 * An activity that previews a PDF. When it is started with both a NorravioFile and a path,
 * onCreate opens the file at once through openFile; otherwise PdfLoadTask is run, either straight
 * away or after a storage-permission result delivered by EventBus to onPermissionEvent. openFile
 * builds the PdfDocument, asks for a password when one is needed, then showFragment puts in a
 * PdfFragment with a PdfPresenter bound to that document. toggleAppBar slides the app bar up and
 * down with two reused animators that move it by its measured height, and appBarVisible holds its
 * current state.
 */
package norravio.android.v2.ui.pdf

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.appbar.AppBarLayout
import com.jaeger.library.StatusBarUtil

import io.zalmedor.appchooser.Injection

import java.io.File

import norravio.android.ActivityComponent
import norravio.android.NsPubObjectsActivity
import norravio.android.R
import norravio.android.dao.NorravioFile
import norravio.android.delegate.ActionBarDelegate
import norravio.android.fragment.PasswordDialogFragment
import norravio.android.pdf.async.PdfDocument
import norravio.android.utils.PermissionUtils
import norravio.android.utils.PermissionEvent
import norravio.android.utils.StringUtils
import norravio.android.utils.ToastUtils
import norravio.android.v2.ui.share.ShareStrings
import norravio.android.v2.util.AnimationUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 预览pdf的 activity
 */
@Deprecated("")
class PDFActivity : NsPubObjectsActivity() {
    /**
     * Set only by tryOpenDocument; reading it before a successful open throws, so openFile checks
     * the open result first.
     */
    private lateinit var document: PdfDocument
    private var appBarVisible = true
    /**
     * Stays 0 until the post in onCreate runs, so a hide before then moves the bar by 0 pixels.
     */
    private var appBarHeight = 0
    /**
     * When true, the permission check is skipped, the title comes from the path, and RESULT_OK is
     * set.
     */
    internal var fromSplashAd = false
    /**
     * Each animator is created on first use and reused on later toggles.
     */
    private var hideAnimator: ValueAnimator? = null
    private var showAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pdf)
        // Registered before any permission request, so the result can reach onPermissionEvent.
        EventBus.getDefault().register(this)

        // 解析启动PDFActivity的参数
        var norravioFile: NorravioFile? = null
        var srcFilePath: String? = null
        if (intent != null) {
            norravioFile = intent.getParcelableExtra(EXTRA_NORRAVIO_FILE)
            srcFilePath = intent.getStringExtra(EXTRA_SRC_FILE)
            fromSplashAd = intent.getBooleanExtra(EXTRA_IS_FROM_SPLASH_AD, false)
        }

        // 谁去读取待预览文件，由这里判定
        // 使用参数赋值，或者主动进行执行 PdfLoadTask.execute
        if (null != norravioFile && !StringUtils.isEmpty(srcFilePath)) {
            openFile(norravioFile, srcFilePath!!)
        } else {
            // A splash-ad launch loads at once. Other launches load only if storage permission is
            // already held, or else they wait for onPermissionEvent.
            if (fromSplashAd || PermissionUtils.hasStoragePermissions(this)) {
                PdfLoadTask(this).execute()
            } else {
                PermissionUtils.requestStoragePermissions(this)
            }
        }
        applySystemUiVisibility(false)
        // Posting delays the read until after layout; reading height directly in onCreate would
        // give 0.
        findViewById<AppBarLayout>(R.id.appbar).post { appBarHeight = findViewById<AppBarLayout>(R.id.appbar).height }
    }

    internal fun openFile(norravioFile: NorravioFile?, srcFilePath: String?) {
        if (null == srcFilePath) {
            ToastUtils.show(this, R.string.open_file_failed)
            finish()

            // 关闭当前 activity
        } else {
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

            // Splash-ad launches take the last path segment as the title, e.g.
            // "/sdcard/Download/a.pdf" gives "a.pdf". All other launches need a non-null
            // norravioFile here.
            val fileName: String = if (fromSplashAd) {
                setResult(RESULT_OK)
                File(srcFilePath).name
            } else norravioFile!!.path.displayName

            setupActionBar(true, true, fileName)
            if (!tryOpenDocument(srcFilePath)) {
                ToastUtils.show(this, R.string.open_file_failed)
                finish()
            } else {
                // The dialog can't be cancelled. A wrong password shows a toast and leaves the
                // dialog open, the right one dismisses it and shows the document with that
                // password, and the negative button closes the activity.
                if (document.needsPassword()) {
                    val fragment = PasswordDialogFragment.newInstance(getString(R.string.pdf_reflow_need_password), getString(R.string.edit_password_hint), null, getString(R.string.OK), getString(R.string.cancel))
                    fragment.setCancelable(false)
                    fragment.setOnPositiveListener { view: View?, password: String? ->
                        if (!document.authenticate(password)) {
                            ToastUtils.show(this@PDFActivity, R.string.pdf_password_error)
                        } else {
                            fragment.dismissAllowingStateLoss()
                            showFragment(norravioFile, srcFilePath, true, password)
                        }
                    }.setOnNegativeListener { view: View? -> finish() }.show(supportFragmentManager, TAG_INPUT_PASSWORD)
                } else {
                    showFragment(norravioFile, srcFilePath, false, null)
                }
            }
        }
    }

    private fun showFragment(norravioFile: NorravioFile?, srcFilePath: String?, needPassword: Boolean, password: String?) {
        // An existing fragment in the container is reused; a new PdfPresenter is built on every
        // call with the current document.
        var pdfViewerFragment = supportFragmentManager
            .findFragmentById(R.id.fragment_container) as PdfFragment?
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        if (null == pdfViewerFragment) {
            pdfViewerFragment = PdfFragment.newInstance(norravioFile, srcFilePath, needPassword, password, fromSplashAd)
        }
        PdfPresenter(pdfViewerFragment!! as PdfView,
                Injection.provideSchedulerProvider(), document)
        transaction.replace(R.id.fragment_container, pdfViewerFragment)
        // Allows a commit after the state has been saved, which can happen when this runs from the
        // password dialog callback, instead of throwing IllegalStateException.
        transaction.commitAllowingStateLoss()
    }

    private fun tryOpenDocument(srcPath: String): Boolean {
        return try {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch for a
            // large file to report false instead of crashing.
            document = PdfDocument(srcPath)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } catch (error: OutOfMemoryError) {
            error.printStackTrace()
            false
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val wm = getSystemService(ShareStrings.decode("")) as WindowManager
        val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
    }

    // 将 appbar 向上移动 offset 像素
    private fun updateAppBarOffset(offset: Int) {
        // The result is negated, so a positive offset gives a negative translationY and moves the
        // bar up.
        val translation = AnimationUtils.mapRange(offset.toFloat(), 0F, appBarHeight.toFloat(), 0F, appBarHeight.toFloat()).toFloat() * -1L
        findViewById<AppBarLayout>(R.id.appbar).translationY = translation
    }

    fun toggleAppBar(): Boolean {
        // The state flips first, and the branch below animates toward the new state.
        appBarVisible = !appBarVisible
        if (appBarVisible) {
            // startY is the current upward shift as a positive number. The show animator runs 1→0,
            // so with startY 168 the offset goes 168→84→0 at fractions 0, 0.5, 1.
            val startY = -findViewById<AppBarLayout>(R.id.appbar).translationY
            if (showAnimator == null) {
                showAnimator = ValueAnimator.ofFloat(1F, 0F)
                showAnimator!!.duration = 300
                showAnimator!!.addUpdateListener { animator -> updateAppBarOffset((animator.animatedValue as Float * startY).toInt()) }
                showAnimator!!.addListener(PdfShowAnimatorListener(this))
            } else if (showAnimator!!.isRunning) {
                showAnimator!!.cancel()
            }
            showAnimator!!.start()
        } else {
            // The hide animator runs 0→1 times the height, so with height 168 a fraction of 0.25
            // passes an offset of 42.
            val height = appBarHeight.toFloat()
            if (hideAnimator == null) {
                hideAnimator = ValueAnimator.ofFloat(0F, 1F)
                hideAnimator!!.duration = 300
                hideAnimator!!.addUpdateListener { animator -> updateAppBarOffset((animator.animatedValue as Float * height).toInt()) }
                hideAnimator!!.addListener(PdfHideAnimatorListener(this))
            } else if (hideAnimator!!.isRunning) {
                hideAnimator!!.cancel()
            }
            hideAnimator!!.start()
        }

        // Returns true when the bar is now hidden.
        return !appBarVisible
    }

    /**
     * Returns whether a hide was started; it does nothing if the bar is already hidden.
     */
    fun hideAppBarIfVisible(): Boolean {
        if (!appBarVisible) return false
        toggleAppBar()
        return true
    }

    fun showAppBarIfHidden(): Boolean {
        if (appBarVisible) return false
        toggleAppBar()
        return true
    }

    private fun applySystemUiVisibility(inReflowMode: Boolean) {
        // In normal mode the status bar gets a black tint at alpha 27 with light-mode icons, and
        // content is laid out behind it. The light-status-bar flag is only applied on API 23 (M)
        // and above.
        if (!inReflowMode) {
            StatusBarUtil.setColor(this, Color.argb(27, 0, 0, 0), 0)
            StatusBarUtil.setLightMode(this)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        } else {
            // Reflow mode also hides the status bar, using sticky immersive mode so it returns
            // only briefly after a swipe.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    internal fun showProgressBar() {
        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
    }

    /**
     * Runs on the main thread, so the load task starts and the toast shows from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPermissionEvent(event: PermissionEvent) {
        if (event.isGranted()) {
            PdfLoadTask(this).execute()
        } else {
            ToastUtils.showGlobal(R.string.permission_storage_denied_hint)
        }
    }

    override fun createPresenter(): ActivityComponent {
        return ActionBarDelegate.create(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if registered, since unregistering a subscriber that isn't registered
        // is not a valid call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun onInvalidated(type: Int) {}

    companion object {
        /**
         * Intent extra keys written by createIntent and read back in onCreate.
         */
        private const val EXTRA_NORRAVIO_FILE = "norravio.android.activity.extra.PREVIEWED_NORRAVIO_FILE"
        private const val EXTRA_SRC_FILE = "norravio.android.activity.extra.PREVIEWED_SRC_FILE"
        private const val EXTRA_IS_FROM_SPLASH_AD = "norravio.android.activity.extra.IS_FROM_SPLASH_AD"
        private const val TAG_REFLOW_GUIDE = "dialog_reflow_guide"
        private const val TAG_INPUT_PASSWORD = "dialog_input_password"

        @JvmStatic
        fun createIntent(context: Context, norravioFile: NorravioFile?, srcFilePath: String?, fromSplashAd: Boolean): Intent {
            val starter = Intent(context, PDFActivity::class.java)
            starter.putExtra(EXTRA_NORRAVIO_FILE, norravioFile)
            starter.putExtra(EXTRA_SRC_FILE, srcFilePath)
            starter.putExtra(EXTRA_IS_FROM_SPLASH_AD, fromSplashAd)
            return starter
        }

        /** Keeps the app bar state in step once its show or hide animation has ended. */
        @JvmStatic
        fun setLocalFile(activity: PDFActivity, appBarVisible: Boolean) {
            // Writes only the flag; the bar's translation is left to the animators.
            activity.appBarVisible = appBarVisible
        }

        @JvmStatic
        fun start(context: Context, norravioFile: NorravioFile?, srcFilePath: String?) {
            context.startActivity(createIntent(context, norravioFile, srcFilePath, false))
        }
    }
}
