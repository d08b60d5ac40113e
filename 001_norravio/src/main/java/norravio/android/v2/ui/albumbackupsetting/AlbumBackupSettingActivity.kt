/*
 * Shows and edits the automatic photo and video backup settings, plus a list of media folders
 * whose checked state is stored as a JSON list of directory paths under the
 * "photo_backup_bucket_paths" settings key. The three switches write through AppSession and the
 * default shared preferences. Turning photo backup on needs storage permission, and the answer
 * comes back as a PermissionEvent on the EventBus, which the activity registers for in onCreate
 * and leaves in onDestroy. Folder loading builds the list on an io thread and binds the adapter on
 * the main thread. The shared allSelected flag, set while the list is built, decides the
 * select-all button's label and what a tap on it does.
 */
package norravio.android.v2.ui.albumbackupsetting

import android.app.Activity
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.View

import com.google.gson.Gson

import java.io.File

import kotlinx.android.synthetic.main.activity_album_backup_setting.*

import norravio.android.ActivityComponent
import norravio.android.AppSession
import norravio.android.R
import norravio.android.common.UserInfo
import norravio.android.common.utils.GsonUtils
import norravio.android.dao.KeyValueEntry
import norravio.android.dao.SettingsDao
import norravio.android.delegate.ActionBarDelegate
import norravio.android.fragment.PhotoBackupGuideDialog
import norravio.android.utils.Analytics
import norravio.android.utils.PermissionEvent
import norravio.android.utils.PermissionUtils
import norravio.android.utils.StringUtils
import norravio.android.utils.ToastUtils
import norravio.android.v2.ui.albumbackup.AlbumBackupService
import norravio.android.v2.ui.albumbackup.AlbumBackupStrings
import norravio.android.v2.ui.albumbackup.CameraPaths
import android.content.Context
import norravio.android.v2.ui.upgradeaccount.UpgradeAccountActivity
import norravio.android.widget.NsSecurityActionBarActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AlbumBackupSettingActivity : NsSecurityActionBarActivity() {

    companion object {
        private const val UPGRADE_GUIDE_TAG = "dialog_account_upgrade_guide"
        const val REQUEST_CODE = 1

        @JvmStatic
        fun createIntent(context: Context) = AlbumBackupSettingIntents.createIntent(context)
    }

    /**
     * Assigned only in the loadAlbumFolders subscriber, and setSelectAllClickListener is called
     * after that assignment, so the click handler always finds it initialised.
     */
    private lateinit var folderAdapter: AlbumFolderAdapter

    /**
     * Set inside the map step on the io thread, before the main-thread subscriber hands it to the
     * adapter.
     */
    private lateinit var selectedPaths: ArrayList<String>

    /**
     * Starts true; buildFolderList clears it when any folder it finds is missing from the saved
     * path list, so with no media at all it stays true.
     */
    private var allSelected = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_backup_setting)
        EventBus.getDefault().register(this)
        // Runs before any listener is attached, so restoring the checked states here triggers none
        // of the handlers below.
        restoreSwitchStates()
        val userInfo = UserInfo.getFromDb()
        // Checking with permission enables backup and loads folders; without permission it only
        // asks, and onPermissionResult finishes the work. Unchecking runs disableAutoBackup.
        switchPhotoAutoBackup.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (PermissionUtils.hasStoragePermissions(this)) {
                    enablePhotoBackup()
                    loadAlbumFolders()
                } else {
                    PermissionUtils.requestStoragePermissions(this)
                }
            } else disableAutoBackup()
            folderLayout.visibility = if (switchPhotoAutoBackup.isChecked) View.VISIBLE else View.GONE
            // Tracked on every toggle, even when permission is still pending.
            trackAutoBackupToggle(isChecked)
        }

        // For a user who is not paid, checking opens the upgrade dialog and then unchecks the
        // switch. That unchecking re-enters this listener with isChecked false and takes the else
        // branch, so AppSession ends up storing false.
        switchVideoAutoBackup.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !userInfo.isPaidUser()) {
                val upgradeGuideDialog = PhotoBackupGuideDialog.newInstance(
                        R.drawable.pic_upgrade,
                        getString(R.string.account_upgrade_now),
                        *arrayOf(
                                getString(R.string.account_upgrade_slogan_1),
                                getString(R.string.account_upgrade_slogan_2),
                                getString(R.string.account_upgrade_slogan_3),
                                getString(R.string.account_upgrade_slogan_4)
                        )
                ).setImageIds(*intArrayOf(
                        R.drawable.movie,
                        R.drawable.search,
                        R.drawable.download,
                        R.drawable.history
                ))
                        .setPositiveListener {
                            startActivity(UpgradeAccountActivity.createIntent(this))
                        }
                upgradeGuideDialog.show(supportFragmentManager, UPGRADE_GUIDE_TAG)
                switchVideoAutoBackup.isChecked = false
            } else {
                AppSession.getInstance().setVideoAutoBackup(isChecked)
            }
        }

        switchAutoUploadWifiOnly.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) ToastUtils.showMessage(this, R.string.auto_upload_wifi_only_toast)
            AppSession.getInstance().setAutoUploadWifiOnly(isChecked)
        }

        // Sets the initial visibility from the state restored above.
        folderLayout.visibility = if (switchPhotoAutoBackup.isChecked) View.VISIBLE else View.GONE

        // When photo backup was already on, folders load at once, or permission is requested
        // first.
        if (AppSession.getInstance().isPhotoAutoBackup()) {
            if (PermissionUtils.hasStoragePermissions(this)) {
                // load bucket list when inflate view
                loadAlbumFolders()
            } else {
                PermissionUtils.requestStoragePermissions(this)
            }
        }
    }

    /**
     * Runs on the main thread because both branches touch views. A denial unchecks the photo
     * switch, which fires its listener with false and so runs disableAutoBackup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPermissionResult(event: PermissionEvent) {
        if (event.isGranted()) {
            enablePhotoBackup()
            loadAlbumFolders()
        } else {
            switchPhotoAutoBackup.isChecked = false
            ToastUtils.show(R.string.permission_storage_denied_hint)
        }
    }

    private fun loadAlbumFolders() {
        progressBar.visibility = View.VISIBLE
        // Observable.just takes an already computed value, so loadSelectedPaths runs on the
        // calling main thread; only the map step with buildFolderList runs on io.
        Observable.just(loadSelectedPaths()).map {
            selectedPaths = it
            buildFolderList(it)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            progressBar.visibility = View.GONE
            folderList.setHasFixedSize(true)
            folderAdapter = AlbumFolderAdapter(it, selectedPaths)
            folderAdapter.bindToRecyclerView(folderList)
            // The label names the action the next tap performs: "unselect all" when every folder
            // is already selected.
            if (allSelected) {
                selectAll.setText(R.string.unselect_all)
            } else {
                selectAll.setText(R.string.select_all)
            }
            setSelectAllClickListener()
        }
    }

    private fun loadSelectedPaths(): ArrayList<String> {
        val value = SettingsDao.getValue("photo_backup_bucket_paths")
        // A missing or empty value gives an empty list, and every folder then starts unchecked.
        // Otherwise the value is parsed as JSON with the type from AlbumSelectedPathsToken.
        return if (StringUtils.isEmpty(value)) {
            ArrayList()
        } else {
            val type = AlbumSelectedPathsToken().type
            Gson().fromJson(value, type)
        }
    }

    private fun setSelectAllClickListener() {
        selectAll.setOnClickListener {
            // The label flips first and the flag second, so the label keeps naming the opposite of
            // the new state.
            if (allSelected) {
                selectAll.setText(R.string.select_all)
            } else {
                selectAll.setText(R.string.unselect_all)
            }
            allSelected = !allSelected
            // The folder models are changed off the main thread, and the adapter is told to redraw
            // once back on the main thread.
            Observable.just(folderAdapter.data).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map {
                it.forEach { folder ->
                    folder.isSelected = allSelected
                }
                // Select-all saves every shown folder's directoryPath. Clearing removes the key,
                // which loadSelectedPaths reads back as an empty list.
                if (allSelected) {
                    val paths = arrayListOf<String>()
                    it.forEach { folder ->
                        paths.add(folder.directoryPath)
                    }
                    val content = GsonUtils.toJson(paths)
                    SettingsDao.save(KeyValueEntry("photo_backup_bucket_paths", content))
                } else {
                    SettingsDao.remove("photo_backup_bucket_paths")
                }
                // Returns Unit so the map emits a value and the subscriber runs.
                Unit
            }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                folderAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun createPresenter(): ActivityComponent {
        return ActionBarDelegate.create(this)
    }

    /**
     * Groups images and then videos by bucket id into two parallel lists, where bucketIds[i]
     * belongs to albums[i]. The camera folder is inserted at index 0 in both lists, so the indexes
     * stay matched. Example: rows for buckets A, C (camera), A give [A], then [C, A], and the
     * second A row adds one to A's imagesNum.
     */
    private fun buildFolderList(selectedPaths: List<String>): List<AlbumFolder> {
        val albums = arrayListOf<AlbumFolder>()
        val bucketIds = arrayListOf<String>()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The second column's name comes from AlbumBackupStrings.decode, and its value is used
        // below as a file path.
        val projection = arrayOf(MediaStore.Images.Media.BUCKET_ID, AlbumBackupStrings.decode(""))
        // Newest first, so the path given to AlbumFolder for a bucket comes from that bucket's
        // newest row.
        val cursor = contentResolver.query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC, " + MediaStore.Images.Media.DISPLAY_NAME + " DESC")

        cursor?.let {
            val bucketIdIndex = it.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)
            val bucketDataIndex = it.getColumnIndex(AlbumBackupStrings.decode(""))
            while (it.moveToNext()) {
                // Rows without a bucket id are skipped. Files no longer on disk are neither
                // counted nor used to create a folder.
                val bucketId = it.getString(bucketIdIndex) ?: continue
                val imagePath = it.getString(bucketDataIndex)
                val image = File(imagePath)
                if (!image.exists()) continue
                if (bucketIds.contains(bucketId)) {
                    // Add photo count to folder
                    val index = bucketIds.indexOf(bucketId)
                    val folder = albums[index]
                    folder.imagesNum = folder.imagesNum + 1
                } else {
                    val imagePathFile = image.parentFile
                    val folderName = imagePathFile.name
                    // Selection is matched on the parent directory's absolute path, the same form
                    // that select-all saves.
                    val contain = selectedPaths.contains(imagePathFile.absolutePath)
                    if (!contain) allSelected = false
                    // The camera folder gets a labelled name and goes to the top of the list.
                    if (imagePathFile.absolutePath == CameraPaths.cameraFolderPath()) {
                        bucketIds.add(0, bucketId)
                        albums.add(0, AlbumFolder(getString(R.string.dcim_camera_folder, folderName), imagePathFile.absolutePath, imagePath, contain))
                    } else {
                        bucketIds.add(bucketId)
                        albums.add(AlbumFolder(folderName, imagePathFile.absolutePath, imagePath, contain))
                    }
                }
            }
            cursor.close()
        }

        // Uses the same lists as the image pass, so a bucket already seen for images adds its
        // videos to that folder's imagesNum.
        val videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val videoProjection = arrayOf(MediaStore.Video.Media.BUCKET_ID, AlbumBackupStrings.decode(""))
        val videoCursor = contentResolver.query(videoUri, videoProjection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC, " + MediaStore.Video.Media.DISPLAY_NAME + " DESC")

        videoCursor?.let {
            val bucketIdIndex = it.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)
            val bucketDataIndex = it.getColumnIndex(AlbumBackupStrings.decode(""))
            while (it.moveToNext()) {
                val bucketId = it.getString(bucketIdIndex) ?: continue
                val videoPath = it.getString(bucketDataIndex)
                val video = File(videoPath)
                if (!video.exists()) continue
                if (bucketIds.contains(bucketId)) {
                    val index = bucketIds.indexOf(bucketId)
                    val folder = albums[index]
                    folder.imagesNum = folder.imagesNum + 1
                } else {
                    val videoPathFile = video.parentFile
                    val folderName = videoPathFile.name
                    val contain = selectedPaths.contains(videoPathFile.absolutePath)
                    if (!contain) allSelected = false
                    if (videoPathFile.absolutePath == CameraPaths.cameraFolderPath()) {
                        bucketIds.add(0, bucketId)
                        albums.add(0, AlbumFolder(getString(R.string.dcim_camera_folder, folderName), videoPathFile.absolutePath, videoPath, contain))
                    } else {
                        bucketIds.add(bucketId)
                        albums.add(AlbumFolder(folderName, videoPathFile.absolutePath, videoPath, contain))
                    }
                }
            }
            videoCursor.close()
        }
        return albums
    }

    /**
     * The video and wifi-only rows are shown only when photo backup is on; otherwise they keep
     * their layout visibility.
     */
    private fun restoreSwitchStates() {
        switchPhotoAutoBackup.isChecked = AppSession.getInstance().isPhotoAutoBackup()
        switchVideoAutoBackup.isChecked = AppSession.getInstance().isVideoAutoBackup()
        switchAutoUploadWifiOnly.isChecked = AppSession.getInstance().isAutoUploadWifiOnly()
        if (switchPhotoAutoBackup.isChecked) {
            rlVideoAutoBackup.visibility = View.VISIBLE
            rlAutoUploadWifiOnly.visibility = View.VISIBLE
        }
    }

    /**
     * RESULT_OK tells the caller that backup is now on, and AutoUploadChangedEvent(true) informs
     * other subscribers.
     */
    private fun enablePhotoBackup() {
        AppSession.getInstance().setPhotoAutoBackup(true)
        setResult(Activity.RESULT_OK)
        rlVideoAutoBackup.visibility = View.VISIBLE
        rlAutoUploadWifiOnly.visibility = View.VISIBLE
        val preference = PreferenceManager.getDefaultSharedPreferences(this)
        preference.edit().putBoolean("camera_auto_upload", true).apply()
        EventBus.getDefault().post(AutoUploadChangedEvent(true))
    }

    private fun trackAutoBackupToggle(isOn: Boolean) {
        val event = if (isOn) "app_auto_upload_camera_on" else "app_auto_upload_camera_off"
        Analytics.getInstance().track(event)
    }

    /**
     * Resets the related settings as well: video backup goes off, wifi-only goes on, the
     * last-uploaded taken times are cleared and the backup service is stopped.
     */
    private fun disableAutoBackup() {
        AppSession.getInstance().setPhotoAutoBackup(true)
        setResult(Activity.RESULT_CANCELED)
        rlVideoAutoBackup.visibility = View.GONE
        rlAutoUploadWifiOnly.visibility = View.GONE
        val preference = PreferenceManager.getDefaultSharedPreferences(this)
        preference.edit()
                .putBoolean("camera_auto_upload", false)
                .putBoolean("video_auto_upload", false)
                .putBoolean("camera_auto_upload_wifi_only", true)
                .apply()
        SettingsDao.remove("last_uploaded_video_taken_time")
        AppSession.getInstance().setVideoAutoBackup(false)
        // Setting the switches fires their listeners. Video unchecking stores false again, and
        // checking wifi-only stores true without a toast.
        switchVideoAutoBackup.isChecked = false
        AppSession.getInstance().setAutoUploadWifiOnly(true)
        switchAutoUploadWifiOnly.isChecked = true
        SettingsDao.remove("last_uploaded_photo_taken_time")
        AppSession.getInstance().setPhotoAutoBackup(false)
        AlbumBackupService.stop()
        EventBus.getDefault().post(AutoUploadChangedEvent(false))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check avoids calling unregister on an object that is not registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

}
