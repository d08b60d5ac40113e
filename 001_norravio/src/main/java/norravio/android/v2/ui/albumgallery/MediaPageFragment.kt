/*
 * Shows one media item as a gallery page, finding its image in a local path or a cache, or
 * downloading it with RxJava on the IO scheduler and showing it on the main thread. The single
 * `subscription` field holds the current load; each new load cancels the one before it, and
 * onDestroyView cancels the last. While started, the fragment listens on EventBus for
 * FileActionEvent messages about its own media: action 1 reloads the image, and action 2 opens the
 * file in another app, downloading the original first if needed. An upload menu item is offered
 * only for media not yet uploaded. When the page becomes visible, it posts UploadStatusEvent with
 * the item's uploaded flag.
 */
package norravio.android.v2.ui.albumgallery

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.github.piasy.biv.view.BigImageView

import io.zalmedor.photopicker.showToast

import java.io.File
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import norravio.android.R
import norravio.android.cache.CacheManager
import norravio.android.cache.CacheType
import norravio.android.common.exceptions.ConnectionException
import norravio.android.common.exceptions.RequestException
import norravio.android.connection.AccountApi
import norravio.android.connection.NorravioRequest
import norravio.android.delegate.FavoriteCacheManager
import norravio.android.fragment.ConnectionErrorDialogFragment
import norravio.android.utils.IntentUtils
import norravio.android.utils.hideKeyboard
import norravio.android.utils.ToastUtils
import norravio.android.v2.data.NorravioMedia
import norravio.android.v2.ui.albumbackup.AlbumBackupUtils
import norravio.android.v2.ui.albumbackup.MediaFileDownloader
import norravio.android.v2.ui.albumbackup.NorravioMediaRepository

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Emitter
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MediaPageFragment : Fragment() {

    /**
     * Set from the arguments in onActivityCreated or by bindMedia; each loader returns early while
     * it is null. Its filePath is updated in place whenever a cached or downloaded original is
     * found.
     */
    private var media: NorravioMedia? = null
    /**
     * The one load in flight; replacing it cancels the earlier load, so only the latest result
     * reaches the view.
     */
    private var subscription: Subscription? = null

    /**
     * Every page receives these events, so events for a different media id are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaStateEvent(event: FileActionEvent) {
        if (activity == null || media == null) return
        if (media!!.id != event.fileId) return
        // For action 2 without a usable local file, the original is downloaded, its path is saved
        // into media, and then it is opened.
        if (event.action == 1) {
            loadMedia()
        } else if (event.action == 2) {
            if (hasLocalFile()) {
                openWithExternalApp()
            } else {
                fetchFile(false) {
                    // A null result means the download failed, because fetchFile's error path also
                    // calls the callback with null.
                    if (it == null) {
                        context?.let { ctx -> showToast(ctx.getString(R.string.all_error_text)) }
                        return@fetchFile
                    }
                    media!!.filePath = it.absolutePath
                    openWithExternalApp()
                }
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Posts only when the page becomes visible; onStart posts again for a page that is already
        // visible when it starts.
        postUploadStatus(isVisibleToUser)
    }

    private fun postUploadStatus(isVisibleToUser: Boolean) {
        media?.apply {
            if (isVisibleToUser) {
                EventBus.getDefault().post(UploadStatusEvent(isUploaded))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.gallery_nutstoremedia_item, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The fragment requires media under MEDIA_ARGUMENT and throws if the arguments or the
        // value are missing.
        media = arguments!!.getParcelable<NorravioMedia>(MEDIA_ARGUMENT)!!
        // The upload menu appears only for media not yet uploaded; bindMedia does not revisit this
        // flag.
        setHasOptionsMenu(!media!!.isUploaded)

        requireView().findViewById<BigImageView>(R.id.picture)!!.setImageViewFactory(MediaImageViewFactory(this@MediaPageFragment))
        requireView().findViewById<BigImageView>(R.id.picture)!!.setOnClickListener {
            (activity as? NorravioImageGallery)?.toggleBars()
        }
        requireView().findViewById<BigImageView>(R.id.picture)!!.setImageShownCallback(
                MediaImageShownCallback(this@MediaPageFragment)
        )

        loadMediaFile()
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in onStop.
        EventBus.getDefault().register(this)
        postUploadStatus(userVisibleHint)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the menu first, so the page shows only the upload item.
        menu.clear()
        inflater.inflate(R.menu.gallery_menu_upload, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_gallery_upload) {
            if (media == null) return false
            media?.apply {
                // The upload runs on the IO thread. doOnCompleted does not run after an error, so
                // the error handler hides the progress bar itself.
                Observable.just(this)
                        .map { uploadMediaFile(it) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
                        }
                        .doOnCompleted {
                            view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                        }
                        .subscribe({
                            ToastUtils.showToast(context, R.string.upload_photo_success)
                        }, {
                            it.printStackTrace()

                            view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE

                            // Network failures show the connection dialog, permission and
                            // not-found errors and full storage show their own toasts, and any
                            // other error falls through to the generic failure toast.
                            if (it is UnknownHostException ||
                                    it is java.net.ConnectException ||
                                    it is ConnectionException ||
                                    it is SocketTimeoutException) {
                                ConnectionErrorDialogFragment.newInstance().show(requireFragmentManager(), null)
                                return@subscribe
                            }
                            if (it is RequestException) {
                                if (it.isUnthorized || it.isSandboxDenied || it.isObjectNotFound) {
                                    ToastUtils.showToast(context, R.string.no_permission_or_objectnotfound)
                                    return@subscribe
                                }
                                if (it.isTrafficRateExhausted) {
                                    this@MediaPageFragment.hideKeyboard()
                                    return@subscribe
                                }
                                if (it.isStorageSpaceExhausted) {
                                    ToastUtils.showToast(context, R.string.storage_space_exhausted_message)
                                    return@subscribe
                                }
                            }
                            ToastUtils.showToast(context, R.string.upload_photo_failed)
                        })
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * filePath must be set; a null path throws inside map and reaches the error handler as a
     * generic upload failure.
     */
    private fun uploadMediaFile(media: NorravioMedia) {
        val file = File(media.filePath!!)
        val path = AlbumBackupUtils.getBackupPath(media)
        AccountApi.uploadFile(NorravioRequest.makeUploadPhotoRequest(file, path, file.length(), null,
                AccountApi.getAuthorizationHeader()), path.sandbox)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending load so its callbacks do not call requireView after the view is
        // gone.
        subscription?.unsubscribe()
    }

    @Deprecated("notUsed")
    private fun openWithExternalApp() {
        try {
            startActivity(IntentUtils.makeOpenFileIntent(EMPTY_TEXT, File(media!!.filePath)))
        } catch (e: Exception) {
        }
    }

    /**
     * Looks for the image file in order: the media's own path when it has no remote file,
     * the favorite cache, the original-file cache and, when a thumbnail id exists,
     * the large thumbnail.
     */
    private fun loadMediaFile() {
        // The local copy is non-null for the rest of the method, even if the field changes later.
        val media: NorravioMedia = media ?: return

        subscription?.unsubscribe()
        // Each branch emits exactly one value and then completes, so the subscriber runs once per
        // load.
        subscription = Observable.create<File?>({
            val file = NorravioMediaRepository.toFile(media)
            // When the repository gives no file, the page falls back to the media's own filePath,
            // or to null, which triggers loadPreview.
            if (file == null) {
                it.onNext(this.media?.takeIf { media -> media.filePath != null }?.filePath?.let { path -> File(path) })
                it.onCompleted()
                return@create
            }

            val favoriteCachedFile = FavoriteCacheManager.getCachedFile(file)
            if (favoriteCachedFile != null) {
                // Saving the cached path lets hasLocalFile and loadMedia find the image later
                // without another cache lookup.
                media.filePath = favoriteCachedFile.absolutePath
                it.onNext(favoriteCachedFile)
                it.onCompleted()
                return@create
            }

            val fileCacheItem = CacheManager.getInstance().getCachedFile(file, CacheType.ORIGINAL)
            if (fileCacheItem != null) {
                media.filePath = fileCacheItem.cachePath.absolutePath
                it.onNext(fileCacheItem.cachePath)
                it.onCompleted()
                return@create
            }

            // Without a thumbnail id there is no large thumbnail to look up; null makes the
            // subscriber call loadPreview, which downloads the original.
            if (TextUtils.isEmpty(media.nsThumbnailId)) {
                it.onNext(null)
                it.onCompleted()
                return@create
            }

            it.onNext(CacheManager.getInstance().getCachedFile(file, CacheType.THUMB_FIT_LARGE)?.cachePath)
            it.onCompleted()
        }, Emitter.BackpressureMode.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    requireView().findViewById<ProgressBar>(R.id.progress)!!.visibility = View.VISIBLE
                }
                .doOnCompleted {
                    requireView().findViewById<ProgressBar>(R.id.progress)!!.visibility = View.GONE
                }
                .subscribe({
                    // A path can be emitted for a file that is no longer on disk, so existence is
                    // checked before the image is shown.
                    if (it != null && it.exists()) {
                        showImageFile(it)
                    } else {
                        loadPreview()
                    }
                }, {
                    // doOnCompleted is skipped on error, so the progress bar is hidden here.
                    requireView().findViewById<ProgressBar>(R.id.progress)!!.visibility = View.GONE
                    loadPreview()
                })
    }

    /**
     * A zero-length file counts as missing; for example, a path to an empty file returns false,
     * which leads to a download.
     */
    private fun isFileNonEmpty(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return file.exists() && file.length() > 0
    }

    private fun hasLocalFile(): Boolean {
        val media = media ?: return false
        return isFileNonEmpty(media.filePath)
    }

    /**
     * Shows the local file directly; otherwise it downloads the original and stores its path for
     * later actions.
     */
    private fun loadMedia() {
        val media = media ?: return
        if (hasLocalFile()) {
            showImageFile(File(media.filePath!!))
            return
        }
        fetchFile(false) {
            if (it == null) return@fetchFile
            this.media?.filePath = it.absolutePath
            showImageFile(it)
        }
    }

    /**
     * With a thumbnail id, only the thumbnail is fetched and filePath is left unchanged; without
     * one, the original is downloaded and its path is stored.
     */
    private fun loadPreview() {
        val media = media ?: return
        if (TextUtils.isEmpty(media.nsThumbnailId)) {
            fetchFile(false) {
                if (it == null) return@fetchFile
                this.media?.filePath = it.absolutePath
                showImageFile(it)
            }
        } else {
            fetchFile(true) {
                if (it == null) return@fetchFile
                showImageFile(it)
            }
        }
    }

    /**
     * The callback receives the downloaded file, or null on failure. After a missing thumbnail it
     * can run twice, first with null and then with the original's result from the retry.
     */
    private fun fetchFile(fetchThumbnail: Boolean, received: (File?) -> Unit) {
        val media = media
        if (media == null) {
            received(null)
            return
        }

        // Cancels any load still running so that only this download's result is delivered.
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }

        // defer postpones the download until subscription, so it runs on the IO scheduler rather
        // than on the calling thread.
        subscription = Observable.defer {
            Observable.just(if (fetchThumbnail) MediaFileDownloader.loadThumbnail(media) else MediaFileDownloader.loadOriginal(media))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    requireView().findViewById<ProgressBar>(R.id.progress)!!.visibility = View.VISIBLE
                }
                .doOnCompleted {
                    requireView().findViewById<ProgressBar>(R.id.progress)!!.visibility = View.GONE
                }
                .subscribe(
                        {
                            received(it)
                        },
                        {
                            received(null)
                            it.printStackTrace()

                            // doOnCompleted does not run on error, so the progress bar is hidden
                            // here as well.
                            requireView().findViewById<ProgressBar>(R.id.progress)!!.visibility = View.GONE

                            if (it is UnknownHostException ||
                                    it is java.net.ConnectException ||
                                    it is ConnectionException ||
                                    it is SocketTimeoutException) {
                                ConnectionErrorDialogFragment.newInstance().show(requireFragmentManager(), null)
                                return@subscribe
                            }
                            if (it is RequestException) {
                                // Unlike in the upload handler, not-found is checked apart from
                                // these errors so that a missing thumbnail can fall back to the
                                // original.
                                if (it.isUnthorized || it.isSandboxDenied) {
                                    ToastUtils.showToast(context, R.string.no_permission_or_objectnotfound)
                                    return@subscribe
                                }
                                if (it.isObjectNotFound) {
                                    // a missing thumbnail falls back to the original file
                                    if (fetchThumbnail) {
                                        // The retry replaces `subscription` with the download of
                                        // the original and reuses the same callback.
                                        fetchFile(false, received)
                                    } else {
                                        ToastUtils.showToast(context, R.string.no_permission_or_objectnotfound)
                                    }
                                    return@subscribe
                                }
                                if (it.isTrafficRateExhausted) {
                                    this@MediaPageFragment.hideKeyboard()
                                }
                            }
                        }
                )
    }

    private fun showImageFile(file: File) {
        // Results can arrive after the fragment has detached; without a context, the image is not
        // shown.
        if (context == null) return
        requireView().findViewById<BigImageView>(R.id.picture)!!.showImage(Uri.fromFile(file))
    }

    /**
     * Swaps in a new item and reloads its image; the options menu set in onActivityCreated is not
     * updated.
     */
    fun bindMedia(media: NorravioMedia) {
        this.media = media
        loadMediaFile()
    }

    fun currentMedia(): NorravioMedia? = media

    companion object {
        const val EMPTY_TEXT = ""
        /**
         * The key under which the arguments bundle holds the media; onActivityCreated reads it.
         */
        const val MEDIA_ARGUMENT = "norravio_media"
    }
}
