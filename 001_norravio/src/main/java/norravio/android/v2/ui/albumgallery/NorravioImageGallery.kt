/*
 * Shows a list of media items full screen in a ViewPager, one fragment per item, and wires the
 * bottom-bar buttons to actions on the current item. The list and start index come from a sticky
 * NorravioGallerySource event delivered during register(), or else from JSON and int intent
 * extras. Page changes update currentPosition, which sets the title, the counter and the item
 * every menu action uses. A finished removal closes the activity with RESULT_OK.
 */
package norravio.android.v2.ui.albumgallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import norravio.android.NorravioObjectListActivity
import norravio.android.R
import norravio.android.common.NorravioPath
import norravio.android.common.exceptions.FatalException
import norravio.android.dao.NorravioFile
import norravio.android.fragment.ActionResultListener
import norravio.android.fragment.PathListListener
import norravio.android.fragment.RemoveFilesDialog
import norravio.android.v2.data.NorravioMedia
import norravio.android.v2.ui.albumbackup.NorravioMediaRepository
import norravio.android.v2.ui.previewfile.PreviewStringHolder
import norravio.android.v2.ui.share.ShareMessages
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NorravioImageGallery : NorravioObjectListActivity(), ActionResultListener, PathListListener {

    companion object {
        internal const val POSITION_EXTRA = "gallery.norravio_medias.position"
        /**
         * Intent keys for the fallback source, read only when no sticky event filled mediaList;
         * the position defaults to 0.
         */
        internal const val SOURCE_EXTRA = "gallery.norravio_medias.source"
        /**
         * The only request code onActionResult handles; any other code throws FatalException.
         */
        internal const val REMOVE_REQUEST_CODE: Int = 1
        internal const val REMOVE_FILE_DIALOG_TAG = "dialog_remove_file"
        private const val REMOVING_FILE_DIALOG_TAG = "dialog_removing_file"
        const val GALLERY_REQUEST_CODE: Int = 111

        @JvmStatic
        fun start(context: Context, parent: NorravioPath) {
            GalleryLauncher.start(context, parent)
        }

        @JvmStatic
        fun start(context: Context, currentFile: NorravioFile) {
            GalleryLauncher.startWithFile(context, currentFile)
        }

        @JvmStatic
        fun startWithFile(context: Context, currentFile: NorravioFile) {
            GalleryLauncher.startWithFile(context, currentFile)
        }

        @JvmStatic
        fun createIntent(context: Context, currentFile: NorravioFile): Intent {
            return GalleryLauncher.createIntent(context, currentFile)
        }
    }

    /**
     * Null until the sticky event or the intent extras fill it; onCreate finishes the activity if
     * it is still null.
     */
    private var mediaList: ArrayList<NorravioMedia>? = null
    /**
     * Index of the shown page in mediaList, which matches the pager index because pages are built
     * in list order.
     */
    private var currentPosition: Int = 0
    private lateinit var viewPager: ViewPager
    private var barsVisible = true
    /**
     * Assigned in onCreate after the list checks; updateTitle reads its count, so it can only run
     * after that.
     */
    private lateinit var pagerAdapter: GalleryPagerAdapter

    /**
     * EventBus hands an already-posted sticky source to this method during register() in onCreate,
     * on the same thread.
     */
    @Subscribe(priority = 100, sticky = true)
    fun onGallerySource(event: NorravioGallerySource) {
        val type = object : TypeToken<ArrayList<NorravioMedia>>() {}.type
        val gson = Gson()
        mediaList = gson.fromJson<ArrayList<NorravioMedia>>(event.data, type)
        currentPosition = event.position
        // Clearing the sticky event stops a later gallery instance from receiving the same list
        // and position.
        EventBus.getDefault().removeStickyEvent(NorravioGallerySource::class.java)
    }

    @Subscribe
    fun onBarVisibilityChanged(event: BarVisibilityEvent) {
        // Hidden bars are shown first, restoring the action bar, the translation and barsVisible,
        // before the fade runs.
        if (!barsVisible) {
            showBars()
        }
        // Fades over 250 ms; the bar becomes VISIBLE before fading in and GONE after fading out,
        // so a hidden bar frees its layout space.
        if (event.isVisible()) {
            findViewById<LinearLayout>(R.id.bottomBar)!!
                    .animate()
                    .setDuration(250)
                    .alpha(1.0f)
                    .withStartAction { findViewById<LinearLayout>(R.id.bottomBar)!!.visibility = View.VISIBLE }
                    .start()
        } else {
            findViewById<LinearLayout>(R.id.bottomBar)!!
                    .animate()
                    .setDuration(250)
                    .alpha(0.0f)
                    .withEndAction { findViewById<LinearLayout>(R.id.bottomBar)!!.visibility = View.GONE }
                    .start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches register() in onCreate, and also runs when onCreate finished early, so an early
        // exit still unregisters.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this@NorravioImageGallery.window
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Must precede the mediaList check below; moving it after that check makes the intent
        // extras the only source.
        EventBus.getDefault().register(this)
        setContentView(R.layout.gallery_nutstoremedia)

        val actionBar = supportActionBar
        actionBar?.let {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setBackgroundDrawable(
                    ColorDrawable(
                            ContextCompat.getColor(
                                    this,
                                    R.color.actionbar_overlay
                            )
                    )
            )
        }

        // a sticky source event may already have filled the list during register()
        if (mediaList == null) {
            // Gson returns null for a missing extra, and the check below rejects that null.
            val json = intent.getStringExtra(SOURCE_EXTRA)
            mediaList = Gson().fromJson<ArrayList<NorravioMedia>>(json,
                    object : TypeToken<ArrayList<NorravioMedia>>() {}.type)
            currentPosition = intent.getIntExtra(POSITION_EXTRA, 0)
        }

        // A missing list or a negative position shows an error message and closes the activity.
        if (mediaList == null || currentPosition < 0) {
            showMessage(getString(R.string.all_error_text))
            finish()
            return
        }

        viewPager = findViewById(R.id.gallery_nutstoremedias)
        val fragments = ArrayList<Fragment>()
        for (media in mediaList!!) {
            fragments.add(GalleryFragmentFactory.newInstance(media))
        }
        this@NorravioImageGallery.pagerAdapter =
                GalleryPagerAdapter(supportFragmentManager, fragments)

        viewPager.adapter = pagerAdapter
        // The page listener is added after setCurrentItem, so this first jump is not reported and
        // updateTitle is called directly.
        viewPager.setCurrentItem(currentPosition)
        viewPager.addOnPageChangeListener(PageChangeListener(this))
        updateTitle()
        bindMenuListeners()
    }

    private fun bindMenuListeners() {
        findViewById<ImageView>(R.id.menuShare)!!.setOnClickListener {
            val file = findCurrentFile()
            file?.let {
                verifyPhone(file)
            }
        }

        findViewById<ImageView>(R.id.menuDownload)!!.setOnClickListener(GalleryImageClickListener(this))

        findViewById<ImageView>(R.id.menuDelete)!!.setOnClickListener(DeleteClickListener(this))

        findViewById<ImageView>(R.id.menuOriginal)!!.setOnClickListener(OriginalClickListener(this))

        findViewById<ImageView>(R.id.menuOpenWith)!!.setOnClickListener(OpenWithClickListener(this))
    }

    private fun updateTitle() {
        // One-based counter: currentPosition 2 in a 5-page pager shows 3, the separator, then 5.
        val indexText =
                (currentPosition + 1).toString() + PreviewStringHolder.decode("") + pagerAdapter.count.toString()
        findViewById<TextView>(R.id.indexText)!!.text = indexText
        supportActionBar!!.title = mediaList!![currentPosition].name
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActionResult(requestCode: Int, tag: String) {
        when (requestCode) {
            // Opens RemoveFilesDialog on just the current file's path, with this activity as its
            // path listener; currentFile!! throws if the media cannot be converted.
            REMOVE_REQUEST_CODE -> {
                val currentFile = findCurrentFile()
                val paths = ArrayList<NorravioPath>(1)
                paths.add(currentFile!!.path)

                val fragment = RemoveFilesDialog.newInstance(paths)
                fragment.setPathListener(this@NorravioImageGallery)
                fragment.show(supportFragmentManager, REMOVING_FILE_DIALOG_TAG)
            }
            else -> throw FatalException(ShareMessages.decode(""))
        }
    }

    /**
     * Any path result from the removal dialog closes the gallery with RESULT_OK; the paths
     * themselves are not read.
     */
    override fun onPathsSelected(paths: List<NorravioPath>) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun toggleBars() {
        // barsVisible decides the direction, so repeated calls alternate between hide and show.
        if (barsVisible) {
            hideBars()
        } else {
            showBars()
        }
    }

    /**
     * Hides the action bar and slides the bottom bar 120 px down over 250 ms with acceleration,
     * leaving it INVISIBLE so it keeps its layout space.
     */
    private fun hideBars() {
        val actionBar = supportActionBar
        actionBar?.hide()
        findViewById<LinearLayout>(R.id.bottomBar)!!
                .animate()
                .translationY(120f)
                .setDuration(250)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction { findViewById<LinearLayout>(R.id.bottomBar)!!.visibility = View.INVISIBLE }
        // The flag is set at once rather than in the end action, so a toggle during the animation
        // already reverses it.
        barsVisible = false
    }

    private fun showBars() {
        val actionBar = supportActionBar
        actionBar?.show()
        findViewById<LinearLayout>(R.id.bottomBar)!!
                .animate()
                .translationY(0f)
                .setDuration(250)
                .setInterpolator(DecelerateInterpolator())
                .withStartAction { findViewById<LinearLayout>(R.id.bottomBar)!!.visibility = View.VISIBLE }
        barsVisible = true
    }

    override fun initDelegate(delegateType: Int) {
    }

    val currentFile: NorravioFile?
        get() = findCurrentFile()

    /**
     * getOrNull returns null for a missing list or an out-of-range index instead of throwing.
     */
    val currentMedia: NorravioMedia?
        get() = mediaList?.getOrNull(currentPosition)

    fun openFile(file: NorravioFile) {
        onFileAction(file)
    }

    /**
     * Keeps currentPosition and the title in step with the pager, so menu actions target the
     * visible page.
     */
    internal fun onPageSelected(position: Int) {
        currentPosition = position
        updateTitle()
    }

    private fun findCurrentFile(): NorravioFile? {
        // Any exception, including a null list or a bad index, yields null, so callers must check
        // for it.
        return try {
            NorravioMediaRepository.toFile(mediaList!![currentPosition])
        } catch (e: Exception) {
            null
        }
    }
}
