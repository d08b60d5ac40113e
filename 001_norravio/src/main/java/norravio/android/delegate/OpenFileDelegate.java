package norravio.android.delegate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;

import norravio.android.R;
import norravio.android.SaveAsSelector;
import norravio.android.cache.CacheType;
import norravio.android.cache.ObjectCacheMgr;
import norravio.android.common.CachedNorravioFile;
import norravio.android.common.LastOpenedFile;
import norravio.android.common.NSMimeTypeMap;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.RecentlyOpenedFileList;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioFile;
import norravio.android.fragment.AlertDialogFragment;
import norravio.android.fragment.DownloadFileDialogFragment;
import norravio.android.utils.GAEventCategory;
import norravio.android.utils.IntentUtils;
import norravio.android.utils.UIUtils;

/**
 * Opens or saves Norravio files from an activity, using a local copy when one exists and a
 * download dialog otherwise.
 */
public class OpenFileDelegate {
	private static final String FRAGMENT_TAG_DOWNLOAD_FILE = "dialog_download_file";
	private static final String FRAGMENT_TAG_PUB_DIALOG_NO_PROPER_FILE_VIEWER = "dialog_pub_dialog_no_proper_file_viewer";

	public interface OpenFileDelegateHolder {
		OpenFileDelegate getOpenFileDelegate();
	}
	
	/**
	 * Request code used when starting the external viewer.
	 */
	public static final int ACTIVITY_REQ_OPEN  = 9999;
	
	private final FragmentActivity parentActivity_;
	
	public OpenFileDelegate(FragmentActivity parentActivity) {
		parentActivity_ = parentActivity;
	}
	
	public static void checkAndHandleOpenFileResult(TransportDelegate transportDelegate) {
		checkAndHandleOpenFileResult(null, transportDelegate);
	}	
		
	public static void checkAndHandleOpenFileResult(@Nullable Context ctx, TransportDelegate transportDelegate) {
		
		LastOpenedFile lastFile = LastOpenedFile.getRecordFromSharedPrefs();

		// Only one record is kept, and it is removed whether or not an upload was fired, so each
		// opened file is checked at most once.
		if (lastFile != null) {					
			NorravioPath norravioPath = lastFile.getNorravioPath();
			if (norravioPath != null) {
				File localFile = lastFile.getLocalFile();
				
				/** if original file has been modified, a upload operation would be issued. */
				if (lastFile.getSize() != localFile.length() || lastFile.getLastModified() < localFile.lastModified()) {
					// A changed size or a newer modification time counts as an edit.
					NSSandbox.Permission permission = norravioPath.getPermission(); 					
					if (permission.isWritable()) {
						if (transportDelegate.checkIfSourceFileValid(localFile)) {									
							transportDelegate.invalidParentEtagAndFireUpload(
									lastFile.getNorravioPath(), localFile);
						} else {
							// An invalid local file is not uploaded; the skipped edit is only
							// counted in analytics.
							EasyTracker.getTracker().trackEvent(
									GAEventCategory.UPLOAD.getString(),
									"Remove Upload Modified File", "-", 0L);
						}

					} else  {	
						// The one-argument overload passes a null context, so that path never
						// shows this toast.
						if (permission.isReadOnly() && ctx != null) {
							// tell the user they don't have the permission to do so	
							UIUtils.showToast(ctx, R.string.can_not_upload_by_no_upload_right);
						} 
					} 
				}
			}
			// remove the record as we have done with it.
			lastFile.remove();
		}
	}

	/**
	 * Function called when user want to open the given file in current
	 * directory.
	 * 
	 * If the file is cached, a proper external application is used, or
	 * AlertDialogFragment showing no proper file viewer is used. If not cached,
	 * a download dialog is shown.
	 */
	public void openFile(NorravioFile norravioFile) {
		Preconditions.checkNotNull(norravioFile);
		// Pushed before the cache check, so the file joins the recent list even when only the
		// download dialog is shown.
		RecentlyOpenedFileList.load().push(norravioFile).commit();
		// A favorite's local copy wins over the object cache.
		File localFile = FavoriteManager.getLocalFile(norravioFile);
		if (localFile == null) {			
			CachedNorravioFile cachedFile = ObjectCacheMgr.instance().getCachedFile(norravioFile, CacheType.ORIGINAL);
			if (cachedFile == null) {
				// notify downloading
				DownloadFileDialogFragment fragment = DownloadFileDialogFragment
						.newInstance(norravioFile, 1);
				fragment.show(parentActivity_.getSupportFragmentManager(),
						FRAGMENT_TAG_DOWNLOAD_FILE);
				return;
			} else {
				localFile = cachedFile.getCachePath();					
			}
		} 
		openDownloadedFile(norravioFile.getPath(), localFile);
	}

	
	public void saveAsFile(NorravioFile norravioFile) {
		Preconditions.checkNotNull(norravioFile);
		File localFile = FavoriteManager.getLocalFile(norravioFile);
		if (localFile == null) {
			CachedNorravioFile cachedFile = ObjectCacheMgr.instance().getCachedFile(
					norravioFile, CacheType.ORIGINAL);
			if (cachedFile == null) {
				// notify downloading
				DownloadFileDialogFragment fragment = DownloadFileDialogFragment
						.newInstance(norravioFile, 2);
				fragment.show(parentActivity_.getSupportFragmentManager(),
						FRAGMENT_TAG_DOWNLOAD_FILE);
				return;
			} else {
				localFile = cachedFile.getCachePath();					
			}
		} 
		saveAsDownloadedFile(norravioFile.getPath(), localFile);
	}
	
	/**
	 * Start SaveAs Activity, where user can choose the destination path
	 * of the downloaded file.
	 */
	public void saveAsDownloadedFile(NorravioPath norravioPath, File localFile) {
		Intent saveAsIntent = new Intent(parentActivity_, SaveAsSelector.class);
		saveAsIntent.putExtra("src_path", localFile.getAbsolutePath());
		saveAsIntent.putExtra("file_name", norravioPath.getObjectName());
		parentActivity_.startActivity(saveAsIntent);
	}
	
	/**
	 * Function called when we want to open a file that is locally cached. 
	 * A proper external application is used, or
	 * AlertDialogFragment showing no proper file viewer is used.
	 */
	public void openDownloadedFile(NorravioPath norravioPath, File localFile) {
		String fileExt = norravioPath.getFileExtension();
		String mimeType = NSMimeTypeMap.getSingleton().getMimeTypeFromExtension(
				fileExt);
		try {
			Intent intent = IntentUtils.makeOpenFileIntent(mimeType, localFile);
			// Viewers receive this flag only when the path is not writable.
			if (!norravioPath.getPermission().isWritable()) {
				intent.putExtra("norravio.android.read_only", true);
			}
			parentActivity_.startActivityForResult(intent, ACTIVITY_REQ_OPEN);
			
			// Recorded only after the viewer starts, so if no viewer is found the exception skips
			// it and nothing is checked for upload later. Size and modification time are taken
			// before the viewer can change the file, as the baseline for
			// checkAndHandleOpenFileResult.
			LastOpenedFile lastOpenedFile = new LastOpenedFile();
			lastOpenedFile.setNorravioPath(norravioPath)
					.setLocalFile(localFile).setSize(localFile.length())
					.setLastModified(localFile.lastModified()).commit();
			
		} catch (ActivityNotFoundException e) {
			AlertDialogFragment.newInstance(
					parentActivity_.getString(R.string.open_file_failed),
					parentActivity_.getString(R.string.no_proper_file_viewer)).show(
					parentActivity_.getSupportFragmentManager(),
					FRAGMENT_TAG_PUB_DIALOG_NO_PROPER_FILE_VIEWER);
		}
	}

	
}
