/*
 * Shows the album backup screen: a four-column grid of media sections, or a hint and dialogs that
 * lead the user to turn on camera auto-upload. Loads go through mPresenter.setEnabled. Swipe
 * refresh and refreshIfEnabled pass true only while the adapter is empty. The result comes back
 * through showMediaSections, which stops the spinner and replaces the adapter data. EventBus
 * registration in onViewCreated is undone in onDestroyView, so the @Subscribe handlers run only
 * while a view exists. Whether the hint or the grid is shown follows AppSession's
 * isCameraAutoUpload, which is read again in onResume and onHiddenChanged.
 */
package norravio.android.v2.ui.albumbackup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import io.zalmedor.appchooser.ui.base.BaseFragment

import java.io.File

import norravio.android.AppSession
import norravio.android.R
import norravio.android.common.exceptions.RequestException
import norravio.android.fragment.PhotoBackupGuideDialog
import norravio.android.utils.hideKeyboard
import norravio.android.utils.PhotoBucketUtils
import norravio.android.utils.SandboxManager
import norravio.android.utils.ToastUtils
import norravio.android.v2.data.NorravioMedia
import norravio.android.v2.data.NorravioVideo
import norravio.android.v2.ui.albumbackupsetting.AlbumBackupSettingActivity
import norravio.android.v2.ui.albumgallery.NorravioImageGallery
import norravio.android.v2.ui.fileinfos.FileInfosActivity
import norravio.android.v2.ui.sandbox.StringUnmasker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

class AlbumBackupFragment : BaseFragment<AlbumBackupPresenter>(), AlbumBackupView {
    private var sections: MutableList<NorravioMediaSection> = ArrayList()
    private var autoRefresh: Boolean = true
    /**
     * After the persisted guide flag is set, this limits the description dialog in onHiddenChanged
     * to one showing per fragment instance.
     */
    private var hintShown: Boolean = false
    private val adapter = AlbumBackupAdapter()
    /**
     * Flat copy of the non-header media from the latest sections. processMediaList rebuilds it off
     * the main thread, and the companion's getMediaList exposes it.
     */
    private val mediaList: ArrayList<NorravioMedia> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_album_backup, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Asks the presenter for data as soon as the activity exists; showMediaSections receives
        // the result.
        mPresenter.setEnabled(true)
        val imagesRecyclerView = requireView().findViewById<RecyclerView>(R.id.imagesRecyclerView)
        val gridLayoutManager = GridLayoutManager(context, 4)
        imagesRecyclerView!!.layoutManager = gridLayoutManager
        imagesRecyclerView!!.adapter = adapter
        imagesRecyclerView!!.setHasFixedSize(true)
        val enableBackup = requireView().findViewById<Button>(R.id.enableBackup)
        // Request code 1 opens backup settings. On RESULT_OK, onActivityResult hides the hint and
        // calls setEnabled(true).
        enableBackup!!.setOnClickListener { view ->
            startActivityForResult(AlbumBackupSettingActivity.createIntent(context!!), 1)
        }
        requireView().findViewById<ImageView>(R.id.enableBackupDescription)!!.setOnClickListener { view ->
            BackupTipDialog.factory.create().show(requireFragmentManager(), TAG_TIP_DIALOG)
        }
        (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh))!!.setColorSchemeResources(R.color.colorAccent)
        // A pull passes true only when the grid has no data, otherwise false. The spinner is
        // stopped later by showMediaSections.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!.setOnRefreshListener {
            mPresenter.setEnabled(adapter.getData().isEmpty())
        }
        // Header sections carry a null t and are ignored. A video with an empty path opens its
        // file info, and one with a path goes to openMedia. Any other media opens in the gallery,
        // but only if NorravioMediaRepository maps it to a file.
        adapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            val t = (baseQuickAdapter.getItem(i) as NorravioMediaSection).t ?: return@setOnItemClickListener
            if (t is NorravioVideo) {
                val norravioVideo = t as NorravioVideo
                // An empty path gives openMedia nothing to hand over, so the info screen for the
                // mapped file is opened instead.
                if (norravioVideo.getFilePath().isEmpty()) {
                    FileInfosActivity.startForFile(context, NorravioMediaRepository.toFile(norravioVideo)!!)
                } else {
                    openMedia(norravioVideo)
                }
            } else {
                val file = NorravioMediaRepository.toFile(t)
                if (file != null) {
                    // When the gallery returns RESULT_OK, onActivityResult calls
                    // setEnabled(false).
                    startActivityForResult(NorravioImageGallery.createIntent(requireContext(), file), REQUEST_CODE_GALLERY)
                }
            }
        }
        adapter.bindToRecyclerView(imagesRecyclerView)
        (activity!!.findViewById<Toolbar>(R.id.toolbar))?.setOnClickListener {
            // The toolbar belongs to the activity and stays tappable while this fragment is
            // hidden, so only a visible fragment reacts.
            if (isVisible) {
                val imagePager = requireView().findViewById<RecyclerView>(R.id.imagesRecyclerView)
                val layoutManager = imagePager!!.layoutManager as GridLayoutManager
                if (layoutManager.findFirstVisibleItemPosition() > 60) {
                    imagePager!!.scrollToPosition(0)
                } else {
                    imagePager!!.smoothScrollToPosition(0)
                }
            }
        }
    }

    private fun openMedia(media: NorravioMedia) {
        val intent = Intent(StringUnmasker.unmask(MEDIA_INTENT_ACTION))
        intent.setDataAndType(Uri.fromFile(File(media.getFilePath())), media.getMimeType())
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Backup was switched on in the settings screen, so the hint is removed and loading is
        // enabled.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            requireView().findViewById<RelativeLayout>(R.id.enableBackupHint)!!.visibility = View.GONE
            mPresenter.setEnabled(true)
        } else if (requestCode == REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK) {
            mPresenter.setEnabled(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // The hint and the grid exclude each other: one is VISIBLE and the other GONE, following
        // the auto-upload setting on every resume.
        if (AppSession.getInstance().isCameraAutoUpload) {
            requireView().findViewById<RelativeLayout>(R.id.enableBackupHint)!!.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.imagesRecyclerView)!!.visibility = View.VISIBLE
            refreshIfEnabled()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.enableBackupHint)!!.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.imagesRecyclerView)!!.visibility = View.GONE
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This runs on both show and hide. The hint always follows the auto-upload setting, but
        // dialogs are considered only when upload is off and the fragment is visible.
        requireView().findViewById<RelativeLayout>(R.id.enableBackupHint)!!.visibility = if (AppSession.getInstance().isCameraAutoUpload) View.GONE else View.VISIBLE
        if (!AppSession.getInstance().isCameraAutoUpload && isVisible) {
            val sharedPreferences = AppSession.getInstance().getPreferences()
            // The anchored guide is shown only while PREF_HINT_SHOWN is unset, and the flag is
            // written before showing so later calls skip it. After that, hintShown allows the
            // description dialog once.
            if (!sharedPreferences.getBoolean(PREF_HINT_SHOWN, false)) {
                sharedPreferences.edit().putBoolean(PREF_HINT_SHOWN, true).apply()
                // Posting to the button defers the dialog until after layout, so the guide can
                // anchor to the button's position.
                requireView().findViewById<Button>(R.id.enableBackup)!!.post {
                    AlbumBackupGuideDialog.factory.createGuide().setAnchorView(requireView().findViewById<Button>(R.id.enableBackup))
                            .setSettingsAction(GuideSettingsLauncher(this@AlbumBackupFragment))
                            .show(requireFragmentManager(), TAG_GUIDE_DIALOG)
                }
            } else if (!hintShown) {
                hintShown = true
                PhotoBackupGuideDialog.newInstance(R.drawable.pic_album_backup_description, getString(R.string.photo_backup_now), getString(R.string.photo_backup_slogan_1), getString(R.string.photo_backup_slogan_2), getString(R.string.photo_backup_slogan_3), getString(R.string.photo_backup_slogan_4))
                        .setImageIds(R.drawable.ic_upload_blue, R.drawable.lock, R.drawable.lightning, R.drawable.safety)
                        .setPositiveListener { view -> startActivityForResult(AlbumBackupSettingActivity.createIntent(context!!), 1) }.show(requireFragmentManager(), TAG_DESCRIPTION_DIALOG)
            }
        }
        // A fragment that becomes visible again reloads, subject to the checks in
        // refreshIfEnabled.
        if (!hidden) {
            refreshIfEnabled()
        }
    }

    /**
     * Does nothing while auto-upload is off or a refresh is already spinning. Otherwise it passes
     * true only if the grid is empty, and false when data is present.
     */
    private fun refreshIfEnabled() {
        if (!AppSession.getInstance().isCameraAutoUpload) {
            return
        }
        val swipeRefresh: SwipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        if (swipeRefresh.isRefreshing()) {
            return
        }
        mPresenter.setEnabled(adapter.getData().isEmpty())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with the unregister in onDestroyView, so events never reach a
        // fragment without a view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun showSyncState(isSyncing: Boolean) {
        (requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh))!!.setRefreshing(isSyncing)
    }

    /**
     * Only action_go_norravio does any work, yet every item is reported as handled by returning
     * true.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_go_norravio) {
            // defer makes the bucket lookup run at subscribe time on the io scheduler instead of
            // the main thread. The result is delivered on the main thread.
            rx.Observable.defer { Observable.just(PhotoBucketUtils.findPhotoBucketSandbox()) }
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({ nSSandbox ->
                        if (nSSandbox != null) {
                            FileInfosActivity.startForDirectory(context, SandboxManager.getSandboxRootDirectory(nSSandbox))
                        }
                    }, { throwable ->
                        if (throwable is RequestException && (throwable.isSandboxNotFound() || throwable.isObjectNotFound())) {
                            ToastUtils.showToast(context!!, R.string.no_permission_or_objectnotfound)
                        }
                    })
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.menu_album_backup, menu)
    }

    /**
     * Delivered on the main thread. The spinner always stops, but an empty list leaves both the
     * grid and mediaList as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun showMediaSections(list: List<NorravioMediaSection>) {
        showSyncState(false)
        if (list.isNotEmpty()) {
            // mediaList is refilled asynchronously, so right after replaceData it can still hold
            // the previous items until the computation pipeline finishes.
            processMediaList(list)
            adapter.replaceData(list)
        }
    }

    /**
     * Drops header sections (null t) and collects the remaining media on the computation
     * scheduler. mediaList's contents are swapped on the main thread; failures are only printed.
     */
    private fun processMediaList(list: List<NorravioMediaSection>) {
        rx.Observable.from(list)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .filter(Func1 { norravioMediaSection -> norravioMediaSection.t != null })
                .map(Func1 { norravioMediaSection -> norravioMediaSection.t })
                .toList()
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
                    mediaList.clear()
                    mediaList.addAll(list)
                }, { throwable -> throwable.printStackTrace() })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaItemChanged(itemMove: ItemMove) {
        if (itemMove.from < 0) {
            adapter.notifyItemChanged(itemMove.position)
        } else {
            adapter.notifyItemRangeChanged(itemMove.from, itemMove.to)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadProgress(sectionProgress: SectionProgress) {
        val indexOf = adapter.getData().indexOf(sectionProgress.mediaSection)
        val viewByPosition = adapter.getViewByPosition(indexOf, R.id.videoProgress)
        if (viewByPosition !is ProgressBar) {
            return
        }
        if (sectionProgress.progress == 100) {
            viewByPosition.visibility = View.GONE
            return
        }
        viewByPosition.visibility = View.VISIBLE
        // The animated setProgress overload exists from API 24 (N) on; older versions set the
        // value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewByPosition.setProgress(sectionProgress.progress, true)
        } else {
            viewByPosition.progress = sectionProgress.progress
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSandboxChanged(event: StringCodec) {
        hideKeyboard()
    }

    companion object {
        private const val MEDIA_INTENT_ACTION: String = ""
        private const val PREF_HINT_SHOWN: String = ""
        private const val TAG_GUIDE_DIALOG: String = ""
        private const val TAG_DESCRIPTION_DIALOG: String = ""
        private const val TAG_TIP_DIALOG: String = ""

        /**
         * Request code 1 is used inline for the settings screen, so gallery results are told apart
         * by this value.
         */
        private const val REQUEST_CODE_GALLERY: Int = 2

        /**
         * These accessors let other code in the module reach the fragment's private list, adapter
         * and presenter.
         */
        internal fun getMediaList(fragment: AlbumBackupFragment): ArrayList<NorravioMedia> = fragment.mediaList

        internal fun getAdapter(fragment: AlbumBackupFragment): AlbumBackupAdapter = fragment.adapter

        internal fun getPresenter(fragment: AlbumBackupFragment): AlbumBackupPresenter = fragment.mPresenter
    }
}
