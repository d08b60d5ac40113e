/*
 * Shows a dialog that cannot be cancelled while a copy or move runs, and connects it to
 * MoveObjectAsyncTaskFragment. newInstance stores the action, sources and destination as
 * arguments, and onCreateView reads them back. onActivityCreated then either reattaches to a
 * worker fragment found by tag or adds and starts a new one. Each progress index from the worker
 * becomes a formatted line of text. The result goes to this dialog's own finish listener, after
 * which the dialog removes the worker and dismisses itself. If dismissal throws because state was
 * already saved, it is retried in the next onResume.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.ArrayUtils;
import norravio.android.utils.LogUtils;

public class MoveObjectProgressDialogFragment extends DialogFragment implements
        MoveObjectAsyncTaskFragment.OnMoveObjectProgressListener,
        MoveObjectAsyncTaskFragment.OnMoveObjectFinishListener {
    private static final String                  TAG                          = MoveObjectProgressDialogFragment.class.getSimpleName();

    /**
     * The worker is added and looked up under this tag, which lets a recreated dialog find the
     * retained worker instead of starting a second operation.
     */
    private static final String                  MOVE_OBJECT_ASYNC_TAKS_FRAGMENT = "move_object_asynctask_fragment";

    private static final String                  BUNDLE_KEY_ACTION            = "action";
    private static final String                  BUNDLE_KEY_SRC_NSPATH        = "src_nspath";
    private static final String                  BUNDLE_KEY_DST_NSPATH        = "dst_nspath";

    private TextView                             mProgressText;

    /**
     * Set either by the lookup in onActivityCreated or by startMoveObjectAsyncTask, and removed in
     * dismiss.
     */
    private MoveObjectAsyncTaskFragment          mMoveObjectAsyncTaskFragment;

    private String                               mAction;
    private ArrayList<NorravioPath>                       mSourcePath;
    private NorravioPath                                  mPathDst;

    /**
     * Set when dismiss hits IllegalStateException, and consumed by onResume.
     */
    private boolean                              mNeedToDismiss;

    private OnMoveObjectFinishListener           mOnMoveObjectFinishListener;

    public static MoveObjectProgressDialogFragment newInstance(
            @NonNull String action, @NonNull ArrayList<NorravioPath> src,
            @NonNull NorravioPath dst) {
        // Validating here makes a bad request fail at the caller instead of later inside the
        // worker.
        Preconditions.checkState(!TextUtils.isEmpty(action));
        Preconditions.checkState(!ArrayUtils.isEmpty(src));
        Preconditions.checkNotNull(dst);
        MoveObjectProgressDialogFragment instance = new MoveObjectProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_ACTION, action);
        args.putParcelableArrayList(BUNDLE_KEY_SRC_NSPATH, src);
        args.putParcelable(BUNDLE_KEY_DST_NSPATH, dst);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so mAction and the paths are already read if
        // a new task has to be started.
        mMoveObjectAsyncTaskFragment = (MoveObjectAsyncTaskFragment) getFragmentManager()
                .findFragmentByTag(MOVE_OBJECT_ASYNC_TAKS_FRAGMENT);

        if (mMoveObjectAsyncTaskFragment == null) {
            startMoveObjectAsyncTask();
        }

        // The listeners are set on every call, so a retained worker from an earlier instance now
        // reports to this instance.
        mMoveObjectAsyncTaskFragment.setOnMoveObjectProgressListener(this);
        mMoveObjectAsyncTaskFragment.setOnMoveObjectFinishListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Back and outside touches cannot close the dialog; it closes through onMoveObjectFinish.
        setCancelable(false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View ret = inflater.inflate(R.layout.move_object_progress_dialog,
                container);
        mProgressText = (TextView) ret.findViewById(R.id.move_object_progress_text);

        // onActivityCreated, which runs later, needs these fields to start the task.
        Bundle args = getArguments();
        mAction = args.getString(BUNDLE_KEY_ACTION);
        mSourcePath = args.getParcelableArrayList(BUNDLE_KEY_SRC_NSPATH);
        mPathDst = args.getParcelable(BUNDLE_KEY_DST_NSPATH);
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a dismissal that dismiss had to defer.
        if (mNeedToDismiss) {
            dismiss();
            mNeedToDismiss = false;
        }
    }

    @Override
    public void dismiss() {
        // The worker is removed before the dialog, so the retained fragment does not outlive the
        // operation. commit throws IllegalStateException after the host has saved its state, which
        // the catch below handles.
        try {
            getFragmentManager().beginTransaction()
                    .remove(mMoveObjectAsyncTaskFragment).commit();
            super.dismiss();
        } catch (IllegalStateException e) {
            // Dismissal is retried in onResume, when the host can accept transactions again.
            mNeedToDismiss = true;
        }

    }

    public void setOnMoveObjectFinishListener(
            OnMoveObjectFinishListener listener) {
        mOnMoveObjectFinishListener = listener;
    }

    @Override
    public void onMoveObjectProgress(int progress) {
        // progress outside this array is ignored. The worker publishes -1 for unlisted
        // states.
        String[] texts = getResources().getStringArray(R.array.move_object_progress);
        // The format is chosen by the action. Any other action throws FatalException carrying the
        // action string, and this happens before the range check, even for an index that would be
        // ignored.
        int formatId;
        if ("norravio.android.action.COPY_NS_OBJECT".equals(mAction)) {
            formatId = R.string.copying_progress_text;
        }
        else if ("norravio.android.action.MOVE_NS_OBJECT".equals(mAction)) {
            formatId = R.string.moving_progress_text;
        }
        else {
            throw new FatalException(mAction);
        }
        
        if (progress < 0 || progress >= texts.length) {
            return;
        }
        // For example, progress 2 fills the format with 2 and texts[2].
        String text = String.format(getString(formatId), progress, texts[progress]);
        mProgressText.setText(text);
        mProgressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoveObjectFinish(MoveObjectAsyncTaskFragment.MoveObjectResult result) {
        // The host hears the result before the dialog and the worker are removed.
        if (mOnMoveObjectFinishListener != null) {
            mOnMoveObjectFinishListener.onMoveObjectFinish(result);
        }
        dismiss();
    }

    private void startMoveObjectAsyncTask() {
        mMoveObjectAsyncTaskFragment = new MoveObjectAsyncTaskFragment();
        // Only the finish listener is set here; onActivityCreated then sets both listeners.
        mMoveObjectAsyncTaskFragment.setTargetFragment(this, 0);
        mMoveObjectAsyncTaskFragment.setOnMoveObjectFinishListener(this);
        // The worker is added under its tag so a later recreation can find it. commit runs
        // asynchronously, but start only creates and executes the task, so it does not wait for
        // the worker to be attached.
        getFragmentManager().beginTransaction()
                .add(mMoveObjectAsyncTaskFragment, MOVE_OBJECT_ASYNC_TAKS_FRAGMENT).commit();
        mMoveObjectAsyncTaskFragment.start(mAction, mSourcePath, mPathDst);
    }

    /**
     * The cancel does not interrupt the worker; it stops before its next progress request, and the
     * finish listener is not called.
     */
    private void stopMoveObjectAsyncTask() {
        if (mMoveObjectAsyncTaskFragment == null) {
            LogUtils.d(TAG, "#stopMoveObjectAsyncTask, AsyncTask is null");
            return;
        }

        mMoveObjectAsyncTaskFragment.cancel();
    }

    /**
     * The host implements this to receive the final result before the dialog closes.
     */
    public interface OnMoveObjectFinishListener {
        void onMoveObjectFinish(MoveObjectAsyncTaskFragment.MoveObjectResult result);
    }
}
