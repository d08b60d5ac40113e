/*
 * A started service that runs one backup at a time. An ACTION_SYNC_TO_PHOTO_BUCKET intent starts
 * BackupWorker, whose Rx chain does all its work on an io thread: it loads the media, groups and
 * posts them through handleMediaList, then runs backup. The running flag, sections and
 * subscription are shared between that thread, onStartCommand and the companion accessors. Every
 * run ends in finish, which posts the final sections and stops the service.
 */
package norravio.android.v2.ui.albumbackup

import android.app.Service
import android.content.Intent
import android.os.IBinder
import io.zalmedor.appchooser.util.schedulers.ImmediateSchedulerProvider
import java.io.File
import norravio.android.AppPreferences
import norravio.android.R
import norravio.android.connection.AccountApi
import norravio.android.connection.NorravioRequest
import norravio.android.connection.SlowProgressCallback
import norravio.android.service.NotificationHelper
import norravio.android.utils.PhotoBucketUtils
import norravio.android.utils.ServiceUtils
import norravio.android.v2.data.MediaFilesRepository
import norravio.android.v2.data.NorravioMedia
import norravio.android.v2.data.local.MediaFilesLocalDataSource
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * Backs the phone's album up to the photo bucket: lists the album's photos (and videos when their
 * backup is on), posts them grouped by day to the album backup screen, then uploads each one the
 * backup folder lacks, posting its progress ([SectionProgress]) and its change ([ItemMove]).
 */
class AlbumBackupService : Service() {

    @Volatile
    private var running = false
    /**
     * Replaced by setSections once the media are grouped; backup walks it and finish posts a copy.
     */
    private var sections: List<NorravioMediaSection> = ArrayList()
    private var mediaList: ArrayList<NorravioMedia> = ArrayList()
    /**
     * Held so stop can unsubscribe the chain; null until the first start.
     */
    private var subscription: Subscription? = null
    private val backupWorker = BackupWorker()
    /**
     * Set from each sync intent, even one ignored because a backup is running; loadMedia reads it.
     */
    private var firstBackup = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Goes to the foreground at creation, before any command is handled.
        ServiceUtils.startForegroundCompat(this, SERVICE_NOTIFICATION_ID, NotificationHelper(this)
            .createBuilder(R.string.norravio_photo_bucket, R.string.photo_bucket_service_notify_body).build())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or an unknown action falls to else, which stops the service unless a
        // backup is running.
        when (intent?.action) {
            ACTION_SYNC_TO_PHOTO_BUCKET -> {
                firstBackup = intent.getBooleanExtra(EXTRA_IS_FIRST, false)
                backupWorker.start()
            }
            ACTION_FORCE_STOP -> {
                backupWorker.stop()
                stopSelf()
            }
            else -> if (!running) stopSelf()
        }
        // If the system kills the service, it is not recreated; an interrupted backup waits for
        // the next sync intent.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Clears running so the upload loop returns at its next check.
        backupWorker.stop()
        super.onDestroy()
    }

    inner class BackupWorker {
        fun start() {
            // A sync request while a backup runs is ignored.
            if (running) return
            running = true
            // Loading, grouping and uploading all run on the io thread chosen by subscribeOn,
            // since nothing switches threads afterwards.
            subscription = Observable.fromCallable { loadMedia() }
                .subscribeOn(Schedulers.io())
                .doOnNext { handleMediaList(this@AlbumBackupService, it) }
                .map { backup() }
                .subscribe({ finish() }, { t ->
                    t.printStackTrace()
                    // An error from loading or from listing the backup folder still ends the run
                    // through finish.
                    finish()
                })
        }

        fun stop() {
            // backup checks this flag before each section, so after a stop it returns at the next
            // one.
            running = false
            subscription?.unsubscribe()
        }

        /**
         * Because stop clears running first, start's guard lets the new chain begin.
         */
        fun restart() {
            stop()
            start()
        }
    }

    private fun loadMedia(): ArrayList<NorravioMedia> {
        // The sandbox is made only on a first backup, and only when it is missing.
        if (firstBackup && PhotoBucketUtils.findPhotoBucketSandbox() == null) {
            PhotoBucketUtils.createPhotoBucketSandbox()
        }
        val repository = MediaFilesRepository(MediaFilesLocalDataSource(this, ImmediateSchedulerProvider()))
        val list = ArrayList<NorravioMedia>()
        // toBlocking().first() waits for the first list each query emits; if a query completes
        // without one, it throws and the run ends through the error handler.
        list.addAll(repository.listAllPhotos(null).toBlocking().first())
        // Videos join only when video auto-upload is on, after the photos.
        if (AppPreferences.getInstance().isVideoAutoUpload) {
            list.addAll(repository.listAllVideos(null).toBlocking().first())
        }
        return list
    }

    /** Uploads, section by section, the media whose backup name the backup folder doesn't hold. */
    private fun backup() {
        // Returns without uploading when AlbumBackupUtils is not ready or no sections were built,
        // as for an empty album; finish still runs.
        if (!AlbumBackupUtils.isReady || sections.isEmpty()) return
        // Which root folder is listed depends on whether camera auto-upload is on.
        val root = PhotoBucketUtils.getRootPath(AppPreferences.getInstance().isCameraAutoUpload)
        val backedUp = HashSet<String>()
        // The folder is listed once before the loop, and each media's backup name is checked
        // against this set.
        AccountApi.listDirAll(root, null).list.metadataList.forEach { backedUp.add(it.norravioPath.displayName) }
        for ((position, section) in sections.withIndex()) {
            val media = section.media ?: continue
            // Checked before each media, so a stop takes effect between uploads, not during one.
            if (!running) return
            val name = AlbumBackupUtils.toBackupName(media)
            // Example: a media whose backup name is already in the folder skips the upload but is
            // still marked uploaded below.
            if (!backedUp.contains(name)) {
                // Without a local path there is nothing to upload, and the media stays unmarked.
                if (media.filePath.isNullOrEmpty()) continue
                try {
                    upload(media, section)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed upload leaves the media unmarked and the loop moves on, so one bad
                    // file does not end the run.
                    continue
                }
            }
            // Reached after an upload that did not throw, or when the name was already backed up.
            // Checking the flag first means ItemMove is posted only once per media, with its index
            // in sections.
            if (!media.isUploaded) {
                media.isUploaded = true
                media.norravioName = name
                EventBus.getDefault().post(ItemMove(position))
            }
        }
    }

    private fun upload(media: NorravioMedia, section: NorravioMediaSection) {
        val file = File(media.filePath)
        val path = AlbumBackupUtils.getBackupPath(media)
        val progress = AlbumBackupProgressCallback(this, section)
        // Kept at least 1, so the percentage below cannot divide by zero for an empty file.
        val length = Math.max(file.length(), 1L)
        val request = NorravioRequest.makeUploadPhotoRequest(file, path, file.length(), object : SlowProgressCallback() {
            override fun onSlowProgress(totalBytesRead: Long) {
                // Example: 5,000 of 20,000 bytes gives 25; the cap at 99 keeps 100 for after
                // uploadFile returns.
                progress.accept((totalBytesRead * 100 / length).toInt().coerceAtMost(99))
            }
        }, AccountApi.getAuthorizationHeader())
        AccountApi.uploadFile(request, path.sandbox)
        // Reported only once uploadFile has returned without throwing.
        progress.accept(100)
    }

    private fun finish() {
        // Cleared before posting, so updateProgress drops any progress reported after this.
        running = false
        // Posts a copy, so later setSections calls do not change what subscribers got.
        EventBus.getDefault().post(ArrayList(sections))
        stopSelf()
    }

    companion object {
        const val ACTION_SYNC_TO_PHOTO_BUCKET = "norravio.android.service.action.SYNC_TO_PHOTO_BUCKET"
        const val ACTION_FORCE_STOP = "norravio.android.service.action.FORCE_STOP"
        const val EXTRA_IS_FIRST = "isFirst"
        private const val SERVICE_NOTIFICATION_ID = 715

        @JvmField
        val starter = AlbumBackupStarter()

        @JvmStatic
        fun startBackup(isFirst: Boolean) {
            starter.startSync(isFirst)
        }

        @JvmStatic
        fun stop() {
            starter.forceStop()
        }

        @JvmStatic
        fun isRunning(service: AlbumBackupService): Boolean = service.running

        @JvmStatic
        fun setRunning(service: AlbumBackupService, running: Boolean) {
            service.running = running
        }

        @JvmStatic
        fun setSections(service: AlbumBackupService, sections: List<NorravioMediaSection>) {
            // The list is replaced before it is posted, so backup walks the same sections the
            // screen receives.
            service.sections = sections
            EventBus.getDefault().post(ArrayList(sections))
        }

        @JvmStatic
        fun setMediaList(service: AlbumBackupService, mediaList: ArrayList<NorravioMedia>) {
            service.mediaList = mediaList
        }

        @JvmStatic
        fun getSubscription(service: AlbumBackupService): Subscription? = service.subscription

        @JvmStatic
        fun getBackupWorker(service: AlbumBackupService): BackupWorker = service.backupWorker

        /** Takes the album's media: keeps them and shows them grouped by day. */
        @JvmStatic
        fun handleMediaList(service: AlbumBackupService, mediaList: ArrayList<NorravioMedia>) {
            setMediaList(service, mediaList)
            // The grouped list sets both the upload order and the positions that ItemMove reports.
            setSections(service, AlbumMediaGrouper.groupByDate(mediaList))
        }

        @JvmStatic
        fun updateProgress(service: AlbumBackupService, progress: Int, section: NorravioMediaSection) {
            // Progress is dropped once the run is stopped or finished.
            if (service.running) EventBus.getDefault().post(SectionProgress(progress, section))
        }

        @JvmStatic
        fun onSectionProgress(service: AlbumBackupService, progress: Int, section: NorravioMediaSection) {
            // Goes through updateProgress, so the same running check applies.
            updateProgress(service, progress, section)
        }
    }
}
