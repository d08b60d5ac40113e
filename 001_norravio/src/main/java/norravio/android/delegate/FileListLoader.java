/*
 * Loads a directory listing in two stages. First, ReadLocalDBTask reads the cached listing from
 * the database. It either shows that listing or shows the loading board when the directory has
 * never been populated, and it may then start RefreshExplorerTask. That task fetches the listing
 * from the server and routes its result code to the listeners, the info board, the auth-failure
 * handling or a toast. Both tasks skip all UI work once the activity is destroyed. Only one
 * refresh runs at a time, tracked by refreshExplorerTask_.
 */
package norravio.android.delegate;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.List;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.DataManager.NsObjectResult;
import norravio.android.delegate.FileListInfoBoardDelegate.InfoBoardOption;
import norravio.android.utils.AccountUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.UIUtils;
import norravio.android.utils.VersionUtils;
import norravio.android.widget.NsSecurityActionBarActivity;

public class FileListLoader {

	public interface OnShowFileItemsListener {
		void showFileItems(List<NorravioObject> objects);
	}

	public interface OnRefreshFinishedListener {
		void refreshFinished(boolean isManualRefresh);
	}

	private static final String TAG = FileListLoader.class.getName();

	private NsSecurityActionBarActivity activity_;
	private FileListInfoBoardDelegate fileListInfoBoardDelegate_;

	private RefreshExplorerTask refreshExplorerTask_;
	private boolean isManualRefresh_;

	private OnShowFileItemsListener onShowFileItemsListener_;
	private OnRefreshFinishedListener onRefreshFinishedListener_;

	public FileListLoader(NsSecurityActionBarActivity activity,
			FileListInfoBoardDelegate fileListInfoBoardDelegate) {
		Preconditions.checkNotNull(activity);
		this.activity_ = activity;
		this.fileListInfoBoardDelegate_ = fileListInfoBoardDelegate;
	}

	public void setOnShowFileItemsListener(
			OnShowFileItemsListener onShowFileItemsListener) {
		this.onShowFileItemsListener_ = onShowFileItemsListener;
	}

	public void setOnRefreshFinishedListener(
			OnRefreshFinishedListener onRefreshFinishedListener) {
		this.onRefreshFinishedListener_ = onRefreshFinishedListener;
	}

	private void onShowFileItems(List<NorravioObject> objects) {
		if (onShowFileItemsListener_ != null) {
			onShowFileItemsListener_.showFileItems(objects);
		}
	}

	private void onRefreshFinished() {
		if (onRefreshFinishedListener_ != null) {
			onRefreshFinishedListener_.refreshFinished(isManualRefresh_);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void startLoadDBTask(NorravioPath dirPath,
			boolean isActivityCreating, boolean isRefresh) {

		// Both tasks pass this flag to the refresh-finished listener, so a later call overwrites
		// it for any task still pending.
		this.isManualRefresh_ = isRefresh;

		ReadLocalDBTask readLocalDBTask = new ReadLocalDBTask(dirPath,
				isActivityCreating);
		/* For 3.0 or above version, run on the thread pool. */
		if (VersionUtils.isHoneycomb()) {
			// On the thread pool the DB read can run in parallel, instead of being queued on the
			// serial executor that execute() uses.
			readLocalDBTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		}
		/* For lower sdk version, execute this task regularly. */
		else {
			readLocalDBTask.execute(new Void[0]);
		}
	}

	public void startRefreshTask(NorravioPath dirPath, boolean isLocalDbEmpty) {

		// The field stays set until onPostExecute's finally block or cancelRefreshTask clears it,
		// so repeated calls in that time are dropped, not queued.
		if (refreshExplorerTask_ != null) {
			LogUtils.i(TAG, "A refresh task is running, won't execute it again");
			return;
		}
		refreshExplorerTask_ = new RefreshExplorerTask(dirPath, isLocalDbEmpty);
		refreshExplorerTask_.execute(new Void[0]);
	}

	public void cancelRefreshTask() {
		if (refreshExplorerTask_ != null) {
			Log.d(TAG, "Cancel refresh task");
			// cancel(false) does not interrupt the network call, and a cancelled AsyncTask skips
			// onPostExecute. The field is therefore cleared here, which lets a new refresh start
			// at once.
			refreshExplorerTask_.cancel(false);
			refreshExplorerTask_ = null;
		}
	}

	private class RefreshExplorerTask extends
			AsyncTask<Void, Void, NsObjectResult> {

		private final NorravioPath dirPath_;
		private final boolean isLocalDbEmpty_;

		public RefreshExplorerTask(NorravioPath dirPath, boolean isLocalDbEmpty) {
			Preconditions.checkNotNull(dirPath, "Parent dir path should not be null");
			this.dirPath_ = dirPath;
			this.isLocalDbEmpty_ = isLocalDbEmpty;
		}

		@Override
		protected NsObjectResult doInBackground(Void... params) {
			return DataManager.listNsObjectsFromServer(dirPath_,
					isLocalDbEmpty_);
		}

		@Override
		protected void onPostExecute(NsObjectResult result) {
			try {
				// An early return still runs the finally block, so the running-task marker is
				// cleared even after the activity is gone.
				if (activity_.isActivityDestroyed()) {
					return;
				}

				// Only codes 1 and 2 call onRefreshFinished; codes 3 to 6 show their own UI and
				// the finished listener is not told.
				switch (result.resultCode) {
				case 1:
					onShowFileItems(result.objects);
					onRefreshFinished();
					break;

				case 2:
					onRefreshFinished();
					break;

				case 3:
					fileListInfoBoardDelegate_
							.showInfoBoard(InfoBoardOption.NETWORK_ERROR);
					break;

				case 4:
					AccountUtils.authFailed(activity_);
					break;

				case 5:
					activity_.showParentFolderMissing();
					break;

				case 6:
					UIUtils.showToast(activity_,
							R.string.no_permission_to_finish_the_operation);
					break;

				default:
					// Any code other than 1 to 6 throws, and the finally block still clears the
					// task field.
					throw new FatalException("Unknown update object list result: "
							+ result.resultCode);
				}
			} finally {
				// The field is cleared on every path, including the early return and the throw, so
				// a later startRefreshTask is not blocked.
				refreshExplorerTask_ = null;
			}
		}
	}

	private class ReadLocalDBTask extends
			AsyncTask<Void, Void, NsObjectResult> {

		private final NorravioPath dirPath_;
		private final boolean sendRefreshRequest_;

		/**
		 * startLoadDBTask passes isActivityCreating as this flag, so a server refresh follows only
		 * while the activity is being created.
		 */
		public ReadLocalDBTask(NorravioPath dirPath, boolean sendRefreshRequest) {
			Preconditions.checkNotNull(dirPath);

			this.dirPath_ = dirPath;
			this.sendRefreshRequest_ = sendRefreshRequest;
		}

		@Override
		protected NsObjectResult doInBackground(Void... params) {
			return DataManager.listNsObjectsFromDb(dirPath_);
		}

		@Override
		protected void onPostExecute(NsObjectResult result) {
			if (activity_.isActivityDestroyed()) {
				return;
			}

			// Code 5 ends the load with the missing-folder UI and starts no refresh.
			if (result.resultCode == 5) {
				activity_.showParentFolderMissing();
				return;
			}

			// Any other code besides 1 and 5 fails this check.
			Preconditions.checkArgument(result.resultCode == 1);

			// With 0 objects in a directory that was never populated, the loading board shows
			// until the refresh answers. With 0 objects in a directory that was already populated,
			// the listener gets the empty list.
			if (result.objects.size() == 0 && !result.dir.isSubObjectsInited()) {
				fileListInfoBoardDelegate_.showInfoBoard(InfoBoardOption.LOADING);
			} else {
				onShowFileItems(result.objects);
			}

			if (this.sendRefreshRequest_) {
				// isLocalDbEmpty is true only when the cache returned no items; for example, 0
				// objects gives true and 3 objects gives false.
				startRefreshTask(dirPath_, result.objects.size() == 0);
			} else {
				// Without a refresh the cycle ends here, and the listener gets the stored
				// manual-refresh flag immediately.
				onRefreshFinished();
			}
		}
	};
}
