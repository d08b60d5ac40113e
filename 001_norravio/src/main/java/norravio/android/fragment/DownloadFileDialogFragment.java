/*
 * Shows a progress dialog while a retained worker fragment downloads one object or a whole
 * directory, then passes the result to the host activity's open, save-as or share delegate.
 * newInstance packs the object and the follow-up action into the arguments. onCreateDialog reads
 * the object and builds a 0–100 bar for files or an indeterminate bar for directories, and
 * onActivityCreated then starts a worker or rebinds a surviving one. The worker reports back
 * through the progress and completion callbacks, and each completion path that does not throw ends
 * in dismiss, which also removes the worker. A dismissal that throws is retried in onResume
 * through mNeedToDismiss.
 */
package norravio.android.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import norravio.android.NorravioPreferences;
import norravio.android.R;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.DataManager;
import norravio.android.delegate.OpenFileDelegate;
import norravio.android.delegate.PublishObjDelegate;
import norravio.android.utils.AccountUtils;
import norravio.android.utils.LogUtils;
import norravio.android.utils.UIUtils;
import norravio.android.utils.VersionUtils;

/**
 * Listens to its own worker and to the upgrade prompts it raises; the host activity must be
 * attached before onCreateDialog because the dialog is built on mActivity.
 */
public class DownloadFileDialogFragment extends DialogFragment
        implements DownloadFileAsyncTaskFragment.OnProgressUpdateListener,
                   DownloadFileAsyncTaskFragment.OnDownloadFileCompletedListener,
                   DownloadFileAsyncTaskFragment.OnDownloadDirCompletedListener,
                   OKCancelDialogFragment.OnPositiveButtonClickListener,
                   OKCancelDialogFragment.OnNegativeButtonClickListener {

    private static final String TAG = DownloadFileDialogFragment.class
            .getSimpleName();

    // Keys stored in bundle
    private static final String BUNDLE_KEY_NORRAVIO_OBJECT = "norravio_object";
    /**
     * Both keys are written by newInstance; the action is read in onCreate and the object in
     * onCreateDialog.
     */
    private static final String BUNDLE_KEY_ACTION_AFTER_DOWNLOAD = "action_after_download";

    // Action after successful download
    public static final int ACTION_AFTER_DOWNLOAD_OPEN_FILE = 1;
    public static final int ACTION_AFTER_DOWNLOAD_SAVE_AS = 2;
    public static final int ACTION_AFTER_DOWNLOAD_SHARE = 3;

    private DownloadFileAsyncTaskFragment mDownloadFileAsyncTaskFragment;
    private NorravioObject mNorravioObject;
    /**
     * Matches the fallback that onCreate uses when the argument is missing.
     */
    private int mActionAfterDownload = ACTION_AFTER_DOWNLOAD_OPEN_FILE;

    /**
     * The worker is added under this tag and looked up by it again after the dialog is recreated.
     */
    private static final String DOWNLOAD_FILE_ASYNC_TASK_FRAGMENT =
            "downlaod_file_async_task_fragment";

    /**
     * Used instead of getActivity() to build the dialog, show toasts and start activities.
     */
    private Activity mActivity;

    // Interface implemented by host activity
    private OpenFileDelegate.OpenFileDelegateHolder mOpenFileDelegateHolder;
    /**
     * Either holder stays null when the activity lacks that interface; the success action is then
     * skipped but the dialog is still dismissed.
     */
    private PublishObjDelegate.PublishObjDelegateHolder mPublishObjDelegateHolder;

    // Variable to save if needed to dismiss the dialog when onResume invoked.
    private boolean mNeedToDismiss;

    /**
     * For example, newInstance(file, ACTION_AFTER_DOWNLOAD_SAVE_AS) makes onDownloadFileCompleted
     * call saveAsDownloadedFile on success.
     */
    public static DownloadFileDialogFragment newInstance(NorravioObject no,
            int actionAfterDownload) {
        DownloadFileDialogFragment fragment = new DownloadFileDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_NORRAVIO_OBJECT, no);
        bundle.putInt(BUNDLE_KEY_ACTION_AFTER_DOWNLOAD, actionAfterDownload);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionAfterDownload = getArguments().getInt(BUNDLE_KEY_ACTION_AFTER_DOWNLOAD,
                ACTION_AFTER_DOWNLOAD_OPEN_FILE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mNorravioObject is already set here, because the dialog lifecycle runs onCreateDialog
        // before this callback.
        mDownloadFileAsyncTaskFragment = (DownloadFileAsyncTaskFragment) getFragmentManager()
                .findFragmentByTag(DOWNLOAD_FILE_ASYNC_TASK_FRAGMENT);
        // Looking the worker up by tag lets a recreated dialog reuse a download already in
        // progress instead of starting a second one.
        if (mDownloadFileAsyncTaskFragment == null) {
            // The task hasn't been created
            startDownloadFileAsyncTask();
        } else {
            // A retained task found after recreation still points at the old dialog.
            mDownloadFileAsyncTaskFragment.setOnProgressUpdateLintener(this);
            mDownloadFileAsyncTaskFragment.setOnDownloadFileCompletedListener(this);
            mDownloadFileAsyncTaskFragment.setOnDownloadDirCompletedListener(this);
            // Points the worker's target at this new instance rather than the destroyed one.
            mDownloadFileAsyncTaskFragment.setTargetFragment(this, 0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        if (activity instanceof OpenFileDelegate.OpenFileDelegateHolder) {
            mOpenFileDelegateHolder = (OpenFileDelegate.OpenFileDelegateHolder) activity;
        }
        if (activity instanceof PublishObjDelegate.PublishObjDelegateHolder) {
            mPublishObjDelegateHolder = (PublishObjDelegate.PublishObjDelegateHolder) activity;
        }
    }

    @Override
    @TargetApi(11)
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // The object is read here rather than in onCreate; if it is null,
        // startDownloadFileAsyncTask shows a toast and creates no worker.
        mNorravioObject = getArguments().getParcelable(BUNDLE_KEY_NORRAVIO_OBJECT);

        // Create progress view
        ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(getString(R.string.downloading_file));

        // Set progress bar type according to download object type
        if (mNorravioObject instanceof NorravioDirectory) {
            // A directory download has no known total, so the bar only animates.
            progressDialog.setIndeterminate(true);
            if (VersionUtils.isHoneycomb()) {
                // These setters need API 11, so the VersionUtils check guards them; passing null
                // hides the percent and count text under the bar.
                progressDialog.setProgressPercentFormat(null);
                progressDialog.setProgressNumberFormat(null);
            }
        }
        else {
            progressDialog.setIndeterminate(false);
            // The worker's progress values land on this 0–100 scale through onProgressUpdate.
            progressDialog.setMax(100);
        }

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        return progressDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A touch outside no longer cancels, but the back key still reaches onCancel.
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The worker is cancelled first, then dismiss removes it from the fragment manager.
        stopDownloadFileAsyncTask();
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a dismissal that threw earlier, typically because the fragment state had
        // already been saved.
        if (mNeedToDismiss) {
            this.dismiss();
            mNeedToDismiss = false;
        }
    }

    /**
     * Removes the download task fragment and dismisses the dialog. If that fails, the dismissal is
     * retried in onResume.
     */
    @Override
    public void dismiss() {
        try {

            // The worker is removed first so it does not outlive the dialog. Committing after the
            // state is saved throws IllegalStateException, which the catch below turns into a
            // deferred dismissal.
            if (mDownloadFileAsyncTaskFragment != null) {
                getFragmentManager().beginTransaction().remove(mDownloadFileAsyncTaskFragment)
                        .commit();
            }
            super.dismiss();
        }
        catch (Exception e) {
            // Dismissing failed now, remember to dismiss when onResume is invoked.
            mNeedToDismiss = true;
        }
    }

    private void startDownloadFileAsyncTask() {
        // Without an object no worker is created, so the dialog's callbacks never fire.
        if (mNorravioObject == null) {
            UIUtils.showToast(mActivity, R.string.requested_file_not_found);
        }
        else {
            mDownloadFileAsyncTaskFragment = new DownloadFileAsyncTaskFragment();
            // Listeners and the target are set before the add and the start so that no early
            // callback is lost.
            mDownloadFileAsyncTaskFragment.setOnProgressUpdateLintener(this);
            mDownloadFileAsyncTaskFragment.setOnDownloadFileCompletedListener(this);
            mDownloadFileAsyncTaskFragment.setOnDownloadDirCompletedListener(this);
            mDownloadFileAsyncTaskFragment.setTargetFragment(this, 0);
            getFragmentManager().beginTransaction()
                    .add(mDownloadFileAsyncTaskFragment, DOWNLOAD_FILE_ASYNC_TASK_FRAGMENT)
                    .commit();
            // commit() only schedules the add, so the download starts while the transaction may
            // still be pending.
            mDownloadFileAsyncTaskFragment.start(mNorravioObject);
        }
    }

    private void stopDownloadFileAsyncTask() {
        if (mDownloadFileAsyncTaskFragment == null) {
            // Null when no worker was created, for example when the object was missing.
            LogUtils.d(TAG, "#stopDownloadFileAsyncTask, AsyncTask is null");
        }
        else {
            mDownloadFileAsyncTaskFragment.cancel();
        }
    }

    @Override
    public void onProgressUpdate(int value) {
        LogUtils.d(TAG, String.valueOf(value));
        // The dialog can be gone by the time a late progress update arrives.
        if (getDialog() != null) {
            ((ProgressDialog) getDialog()).setProgress(value);
        }
    }

    @Override
    public void onDownloadDirCompleted(DataManager.DownloadDirResult result) {
        // Code 1 runs the follow-up action, dismisses and returns. Codes 2 to 10 each show their
        // own feedback (5 shows none) and then break to the shared dismiss at the end. Any other
        // code throws.
        switch (result.getResult()) {
            case 1:
                // Only SHARE is accepted for a directory; OPEN_FILE or SAVE_AS reaches the default
                // and throws.
                switch (mActionAfterDownload) {
                    case ACTION_AFTER_DOWNLOAD_SHARE:
                        if (mPublishObjDelegateHolder != null) {
                            mPublishObjDelegateHolder.getPublishObjDelegate()
                                    .makeAttachmentIntent(result.getNorravioDirectory(),
                                            result.getDownloadedFile());
                        }
                        dismiss();
                        return;
                    default:
                        throw new FatalException("Unknown action after download");
                }
            case 2:
                UIUtils.showNetworkErrorDialog(mActivity);
                break;
            case 3:
                AccountUtils.authFailed(mActivity);
                break;
            case 4:
                AlertDialogFragment
                        .newInstance(getString(R.string.can_not_open_file),
                                getString(R.string.no_enough_space))
                        .show(getFragmentManager(), FRAGMENT_TAG_DISK_FULL);
                break;
            case 5:
                break;
            case 6:
                UIUtils.showToast(mActivity, R.string.request_an_empty_folder);
                break;
            case 7:
                UIUtils.showToast(mActivity, R.string.has_too_many_objects);
                break;
            case 8:
                UIUtils.showToast(mActivity, R.string.no_permission_to_finish_the_operation);
                break;
            case 9:
                // The last newInstance argument comes back as callbackArg in
                // onNegativeButtonClick, where it is opened as a web page.
                OKCancelDialogFragment
                        .newInstance(
                                getString(R.string.traffic_rate_exhausted),
                                getString(R.string.traffic_rate_exhausted_message),
                                getString(R.string.view_detail),
                                getString(R.string.upgrade_account),
                                OK_CANCEL_DIALOG_ID_TRAFFIC_RATE_EXHAUSTED,
                                "https://www.cloudstorage.example/s/pricing")
                        .setOnPositiveButtonClickListener(this)
                        .setOnNegativeButtonClickListener(this)
                        .show(getFragmentManager(), FRAGMENT_TAG_TRAFFIC_RATE_EXHAUSTED);
                break;
            case 10:
                OKCancelDialogFragment
                        .newInstance(
                                getString(R.string.account_expired),
                                getString(R.string.account_expired_message),
                                getString(R.string.view_detail),
                                getString(R.string.upgrade_account),
                                OK_CANCEL_DIALOG_ID_ACCOUNT_EXPIRED,
                                "https://www.cloudstorage.example/s/pricing")
                        .setOnPositiveButtonClickListener(this)
                        .setOnNegativeButtonClickListener(this)
                        .show(getFragmentManager(), FRAGMENT_TAG_ACCOUNT_EXPIRED);
                break;
            default:
                throw new FatalException("Unknown download file result: " + result.getResult());
        }
        dismiss();
    }

    @Override
    public void onDownloadFileCompleted(DataManager.DownloadFileResult result) {
        // The file codes differ from the directory codes: here 6 and 7 show toasts, 8 and 9 raise
        // the upgrade prompts, and 10 falls to the default and throws.
        switch (result.getResult()) {
            case 1:
                // Each branch dismisses and returns, so the shared dismiss below runs only for
                // error codes.
                switch (mActionAfterDownload) {
                    case ACTION_AFTER_DOWNLOAD_OPEN_FILE:
                        if (mOpenFileDelegateHolder != null) {
                            mOpenFileDelegateHolder.getOpenFileDelegate().openDownloadedFile(
                                    result.getNorravioFile().getPath(), result.getCachedFile());
                        }
                        dismiss();
                        return;
                    case ACTION_AFTER_DOWNLOAD_SHARE:
                        if (mPublishObjDelegateHolder != null) {
                            mPublishObjDelegateHolder.getPublishObjDelegate()
                                    .makeAttachmentIntent(result.getNorravioFile(),
                                            result.getCachedFile());
                        }
                        dismiss();
                        return;
                    case ACTION_AFTER_DOWNLOAD_SAVE_AS:
                        if (mOpenFileDelegateHolder != null) {
                            mOpenFileDelegateHolder.getOpenFileDelegate().saveAsDownloadedFile(
                                    result.getNorravioFile().getPath(), result.getCachedFile());
                        }
                        dismiss();
                        return;
                    default:
                        throw new FatalException("Unknown action after download");
                }
            case 2:
                UIUtils.showNetworkErrorDialog(mActivity);
                break;
            case 3:
                AccountUtils.authFailed(mActivity);
                break;
            case 4:
                AlertDialogFragment
                        .newInstance(getString(R.string.can_not_open_file),
                                getString(R.string.no_enough_space))
                        .show(getFragmentManager(), FRAGMENT_TAG_DISK_FULL);
                break;
            case 5:
                break;
            case 6:
                UIUtils.showToast(mActivity, R.string.requested_file_not_found);
                break;
            case 7:
                UIUtils.showToast(mActivity, R.string.no_permission_to_finish_the_operation);
                break;
            case 8:
                OKCancelDialogFragment
                        .newInstance(
                                getString(R.string.traffic_rate_exhausted),
                                getString(R.string.traffic_rate_exhausted_message),
                                getString(R.string.view_detail),
                                getString(R.string.upgrade_account),
                                OK_CANCEL_DIALOG_ID_TRAFFIC_RATE_EXHAUSTED,
                                "https://www.cloudstorage.example/s/pricing")
                        .setOnPositiveButtonClickListener(this)
                        .setOnNegativeButtonClickListener(this)
                        .show(getFragmentManager(), FRAGMENT_TAG_TRAFFIC_RATE_EXHAUSTED);
                break;
            case 9:
                OKCancelDialogFragment
                        .newInstance(
                                getString(R.string.account_expired),
                                getString(R.string.account_expired_message),
                                getString(R.string.view_detail),
                                getString(R.string.upgrade_account),
                                OK_CANCEL_DIALOG_ID_ACCOUNT_EXPIRED,
                                "https://www.cloudstorage.example/s/pricing")
                        .setOnPositiveButtonClickListener(this)
                        .setOnNegativeButtonClickListener(this)
                        .show(getFragmentManager(), FRAGMENT_TAG_ACCOUNT_EXPIRED);
                break;
            default:
                throw new FatalException("Unknown download file result: " + result.getResult());
        }
        dismiss();
    }

    /**
     * These ids tell the button callbacks which prompt a click came from; both prompts are handled
     * the same way.
     */
    private static final int OK_CANCEL_DIALOG_ID_TRAFFIC_RATE_EXHAUSTED = 1;
    private static final int OK_CANCEL_DIALOG_ID_ACCOUNT_EXPIRED = 2;
    private static final String FRAGMENT_TAG_DISK_FULL = "dialog_disk_full";
    private static final String FRAGMENT_TAG_TRAFFIC_RATE_EXHAUSTED = "dialog_traffic_rate_exhausted";
    private static final String FRAGMENT_TAG_ACCOUNT_EXPIRED = "dialog_account_expired";

    @Override
    public void onPositiveButtonClick(int id, String callbackArg) {
        // Opens the preferences screen; clicks from any other id are ignored.
        switch (id) {
            case OK_CANCEL_DIALOG_ID_TRAFFIC_RATE_EXHAUSTED:
            case OK_CANCEL_DIALOG_ID_ACCOUNT_EXPIRED:
                Intent intent = new Intent(mActivity, NorravioPreferences.class);
                mActivity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onNegativeButtonClick(int id, String callbackArg) {
        switch (id) {
            case OK_CANCEL_DIALOG_ID_TRAFFIC_RATE_EXHAUSTED:
            case OK_CANCEL_DIALOG_ID_ACCOUNT_EXPIRED:
                // callbackArg is the page address passed to newInstance; if no app can view it, a
                // toast is shown instead.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(callbackArg));
                try {
                    mActivity.startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    UIUtils.showToast(getActivity(), R.string.no_web_browser);
                }
                break;
        }
    }

}
