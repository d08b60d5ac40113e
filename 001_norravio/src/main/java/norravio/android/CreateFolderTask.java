/*
 * Creates a directory off the UI thread, then, on the UI thread, turns the resulting operation
 * type into navigation, a toast, a logout or an error handler on the explorer. The explorer's
 * createFolderTask field holds the running task and is cleared once a result has been handled.
 */
package norravio.android;

import norravio.android.common.ActivityAsyncTask;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;
import norravio.android.delegate.DelegateStrings;
import norravio.android.delegate.DelegateStrings2;
import norravio.android.delegate.DirectoryOperation;
import norravio.android.utils.LogUtils;
import norravio.android.utils.LogoutUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.encoding.text.WidgetStringDecoder;

class CreateFolderTask extends ActivityAsyncTask<NorravioPath, Void, DirectoryOperation, NorravioExplorer> {
    private final NorravioPath path;

    public CreateFolderTask(NorravioExplorer norravioExplorer, NorravioPath norravioPath) {
        super(norravioExplorer, 1);
        this.path = norravioPath;
    }

    @Override
    protected DirectoryOperation doInBackground(NorravioPath... norravioPathArr) {
        // The path comes from the execute arguments, not from the constructor field, and only the
        // first element is used.
        return DelegateStrings.createDirectory(norravioPathArr[0]);
    }

    @Override
    protected void onPostExecute(DirectoryOperation directoryOperation) {
        // Returning here skips the finally block below, so createFolderTask stays set when the
        // activity has already finished.
        if (this.activity.isActivityFinished()) {
            LogUtils.error(NorravioExplorer.TAG, WidgetStringDecoder.decode((Object) ""));
            return;
        }
        try {
            // Uses the same number 1 that the constructor passes to the superclass.
            this.activity.dismissDialog(1);
            switch (directoryOperation.type) {
                case 1:
                    this.activity.pathNavigator.navigateTo(this.path, false, false);
                    break;
                case 2:
                    ToastUtils.showErrorToast(this.activity);
                    break;
                case 3:
                    LogoutUtils.logout(this.activity);
                    break;
                case 4:
                    ((NorravioExplorer) this.activity).handleResult(1);
                    break;
                case 5:
                    this.activity.handleObjectNotFound();
                    break;
                case 6:
                    NorravioExplorer norravioExplorer = this.activity;
                    ToastUtils.showMessage(norravioExplorer, String.format(this.activity.getString(R.string.create_folder_failed_no_right_to_write_in_sync_folder), new Object[]{this.path.getSandbox().getName()}));
                    break;
                default:
                    // An unknown type aborts with a FatalException that carries the type value,
                    // and the finally block still clears the field.
                    throw new FatalException(DelegateStrings2.decode("") + directoryOperation.type);
            }
        } finally {
            this.activity.createFolderTask = null;
        }
    }
}
