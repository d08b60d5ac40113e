/*
 * Shows a non-cancelable spinner dialog while a DeleteObjectsAsyncTaskFragment deletes the paths
 * given in the arguments. On first creation it adds the worker fragment under a fixed tag and
 * starts it. After recreation it finds the retained worker by that tag and re-attaches itself as
 * both listeners. Progress updates change the dialog message. A finish callback notifies
 * OnDeleteFinishListener on success only, then dismisses, which also removes the worker. If the
 * fragment state is already saved, the dismiss is deferred to onResume.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.FatalException;

public class DeleteObjectsDialogFragment extends DialogFragment
                                         implements
                                         DeleteObjectsAsyncTaskFragment.OnProgressUpdateListener,
                                         DeleteObjectsAsyncTaskFragment.OnDeleteObjectsFinishListener {

    private static final String BUNDLE_KEY_NSPATH_LIST = "nspath_list";
    /**
     * The tag lets a recreated dialog find the retained worker instead of starting a second
     * delete.
     */
    private static final String DELETE_OBJECTS_ASYNC_TASK_FRAGMENT = "delete_objects_asynctask_fragment";

    private DeleteObjectsAsyncTaskFragment mDeleteObjectsAsyncTaskFragment;
    private Activity mActivity;
    /**
     * Set when dismiss threw IllegalStateException; onResume retries the dismiss.
     */
    private boolean mNeedToDismiss;
    private OnDeleteFinishListener mOnDeleteFinishListener;

    public static DeleteObjectsDialogFragment newInstance(ArrayList<NorravioPath> nsPathList) {
        DeleteObjectsDialogFragment fragment = new DeleteObjectsDialogFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments so the path list survives recreation.
        bundle.putParcelableArrayList(BUNDLE_KEY_NSPATH_LIST, nsPathList);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing worker means this is the first run; a found one is still working or finished
        // while the dialog was recreated.
        mDeleteObjectsAsyncTaskFragment = (DeleteObjectsAsyncTaskFragment) getFragmentManager()
                .findFragmentByTag(DELETE_OBJECTS_ASYNC_TASK_FRAGMENT);
        if (mDeleteObjectsAsyncTaskFragment == null) {
            startDeleteObjectsAsyncTask();
        } else {
            mDeleteObjectsAsyncTaskFragment.setTargetFragment(
                    DeleteObjectsDialogFragment.this, 0);
            mDeleteObjectsAsyncTaskFragment.setOnProgressUpdateListener(
                    DeleteObjectsDialogFragment.this);
            mDeleteObjectsAsyncTaskFragment.setOnDeleteObjectsFinishListener(
                    DeleteObjectsDialogFragment.this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the ProgressDialog in onCreateDialog.
        mActivity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // Indeterminate spinner; progress appears only as message text.
        ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        return progressDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Back and outside touches cannot close the dialog while the delete runs.
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedToDismiss) {
            dismiss();
            mNeedToDismiss = false;
        }
    }

    @Override
    public void dismiss() {
        try {
            // Removing the worker keeps a later dialog from finding this finished fragment by tag
            // and re-attaching to it.
            if (mDeleteObjectsAsyncTaskFragment != null) {
                getFragmentManager().beginTransaction()
                        .remove(mDeleteObjectsAsyncTaskFragment)
                        .commit();
            }
            super.dismiss();
        } catch (IllegalStateException e) {
            mNeedToDismiss = true;
        }

    }

    // Set listener to get callback when delete successfully
    public void setOnDeleteFinishListener(OnDeleteFinishListener listener) {
        mOnDeleteFinishListener = listener;
    }

    public void startDeleteObjectsAsyncTask() {
        mDeleteObjectsAsyncTaskFragment = new DeleteObjectsAsyncTaskFragment();
        // Listeners are set before start so every callback from this worker reaches the dialog.
        mDeleteObjectsAsyncTaskFragment.setTargetFragment(
                DeleteObjectsDialogFragment.this, 0);
        mDeleteObjectsAsyncTaskFragment.setOnProgressUpdateListener(
                DeleteObjectsDialogFragment.this);
        mDeleteObjectsAsyncTaskFragment.setOnDeleteObjectsFinishListener(
                DeleteObjectsDialogFragment.this);
        getFragmentManager()
                .beginTransaction()
                .add(mDeleteObjectsAsyncTaskFragment, DELETE_OBJECTS_ASYNC_TASK_FRAGMENT)
                .commit();
        List<NorravioPath> nsPathList = getArguments().getParcelableArrayList(
                BUNDLE_KEY_NSPATH_LIST);
        // The worker is started right after its add transaction is committed, with the path list
        // from the arguments.
        mDeleteObjectsAsyncTaskFragment.start(nsPathList);
    }

    public interface OnDeleteFinishListener {
        void onDeleteFinish(List<NorravioPath> nsPathList);
    }

    @Override
    public void onProgressUpdate(int progress, NorravioPath nsPath) {
        // The message is formatted with the worker's zero-based index, so after the first path it
        // shows 0.
        if (getDialog() != null) {
            ((ProgressDialog) getDialog()).setMessage(String.format(
                    getString(R.string.delete_objects_progress_message),
                    progress));
        }
    }

    @Override
    public void onDeleteObjectsFinish(DeleteObjectsAsyncTaskFragment.DeleteObjectsResult result) {
        // Only success notifies the listener; every failure code closes the dialog without any
        // callback.
        switch (result.getResult()) {
            case RESULT_SUCCESS:
                if (mOnDeleteFinishListener != null) {
                    mOnDeleteFinishListener
                            .onDeleteFinish(result.getNorravioPathList());
                }
                break;
            case RESULT_NO_NETWORK:
            case RESULT_PARENT_NOT_EXISTS:
            case RESULT_AUTH_FAILED:
            case RESULT_SANDBOX_DENIED:
                break;
            default:
                throw new FatalException("Unknown action after delete objects");
        }
        // Reached for every known result, so the dialog and the worker are always removed.
        dismiss();
    }
}
