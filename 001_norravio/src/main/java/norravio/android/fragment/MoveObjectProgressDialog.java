/*
 * Non-cancelable progress dialog for copying or moving a list of paths to a destination. The work
 * is owned by a MoveHelper fragment found by a fixed tag, so a recreated dialog reattaches to a
 * running task instead of starting a second one. The helper reports step indexes to onIndex and
 * the final result to onMoveResult, which forwards it to progressListener and dismisses.
 * Dismissing also removes the helper fragment and is deferred to the next onResume when the state
 * is already saved.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragmentEx;

import java.util.ArrayList;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.Logger;

public class MoveObjectProgressDialog extends DialogFragmentEx
        implements
        IntCallback,
        MoveResultListener2 {

    private static final String TAG = MoveObjectProgressDialog.class.getSimpleName();
    /**
     * Tag under which the helper fragment is added and later looked up in onActivityCreated.
     */
    private static final String TASK_TAG = "move_object_asynctask_fragment";

    private static final String SRC_PATH_KEY = "src_nspath";
    private static final String DST_PATH_KEY = "dst_nspath";

    private static final String ACTION_KEY = "action";

    private MoveHelper moveTaskFragment;

    private String action;
    private ArrayList<NorravioPath> src;
    private NorravioPath dst;

    private MoveResultListener progressListener;

    private TextView progressText;
    private TextView movingText;

    /**
     * Set when dismiss could not commit; onResume then retries once.
     */
    private boolean pendingDismiss;

    public MoveObjectProgressDialog() {

    }

    public static MoveObjectProgressDialog newInstance(String action, ArrayList<NorravioPath> src,
                                                       NorravioPath dst) {
        // Checked when the dialog is built, so the arguments always hold a non-empty action, a
        // non-empty source list and a destination.
        Preconditions2.checkState(!TextUtils.isEmpty(action));
        Preconditions2.checkState(!CollectionUtils.isEmpty(src));
        Preconditions2.checkNotNull(dst);

        MoveObjectProgressDialog dialog = new MoveObjectProgressDialog();

        Bundle args = new Bundle();
        args.putString(ACTION_KEY, action);
        args.putParcelableArrayList(SRC_PATH_KEY, src);
        args.putParcelable(DST_PATH_KEY, dst);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        moveTaskFragment = (MoveHelper) getFragmentManager().findFragmentByTag(TASK_TAG);

        // onCreateView has already run, so action, src and dst are read from the arguments before
        // the task starts; startMoveTask sets moveTaskFragment, so the next two lines never see
        // null.
        if (moveTaskFragment == null) {
            startMoveTask();
        }
        // When an existing helper was found, this points its callbacks at this dialog instance.
        moveTaskFragment.setProgressCallback((IntCallback) this);
        moveTaskFragment.setResultListener((MoveResultListener2) this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Back and outside taps cannot close the dialog; it closes only through dismiss.
        setCancelable(false);
        // Must happen before the dialog's content is set, which the dialog fragment does after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View root = inflater.inflate(R.layout.move_object_progress_dialog, container);
        progressText = (TextView) root.findViewById(R.id.move_object_progress_text);
        Bundle args = getArguments();

        // Read before bindViews, which chooses the label from action.
        action = args.getString(ACTION_KEY);

        bindViews(root);

        src = args.getParcelableArrayList(SRC_PATH_KEY);
        dst = (NorravioPath) args.getParcelable(DST_PATH_KEY);

        return root;
    }

    /**
     * bind view
     */
    private void bindViews(View root) {
        movingText = (TextView) root.findViewById(R.id.movingTv);
        int textId = R.string.moving;
        // The copy action shows the copying label; every other action keeps the moving label.
        if ("norravio.android.action.COPY_NS_OBJECT".equals(action)) {
            textId = R.string.copying;
        }
        movingText.setText(textId);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (pendingDismiss) {
            dismiss();
            pendingDismiss = false;
        }
    }

    @Override
    public void dismiss() {
        // The transaction throws IllegalStateException after the state is saved; retry in onResume.
        try {
            // Removing the helper together with the dialog means a later dialog will not find it
            // and reattach.
            getFragmentManager().beginTransaction().remove(moveTaskFragment).commit();
            super.dismiss();
        } catch (IllegalStateException e) {
            pendingDismiss = true;
        }
    }

    public void setProgressListener(MoveResultListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onIndex(int result) {
        String[] steps = getResources().getStringArray(R.array.move_object_progress);
        int textId;
        if ("norravio.android.action.COPY_NS_OBJECT".equals(action)) {
            textId = R.string.copying_progress_text;
        } else if ("norravio.android.action.MOVE_NS_OBJECT".equals(action)) {
            textId = R.string.moving_progress_text;
        } else {
            // An action other than copy or move is a fatal error here.
            throw new FatalException(action);
        }

        // The task reports -1 for a status it does not list; such a step has no text.
        if (result < 0 || result >= steps.length) {
            return;
        }
        // For example result 2 formats the chosen string with 2 and steps[2]; the text stays
        // hidden until the first valid step arrives.
        String text = String.format(getString(textId), result, steps[result]);
        progressText.setText(text);
        progressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoveResult(MoveHelper.MoveObjectResult result) {
        if (progressListener != null) {
            progressListener.onMoveResult(result);
        }
        // Forward first, then dismiss, so the listener gets the result even if the dismiss is
        // deferred.
        dismiss();
    }

    private void startMoveTask() {
        moveTaskFragment = new MoveHelper();
        // Sets this dialog as the helper's target fragment with request code 0.
        moveTaskFragment.setTargetFragment(this, 0);
        moveTaskFragment.setResultListener((MoveResultListener2) this);
        getFragmentManager().beginTransaction().add(moveTaskFragment, TASK_TAG).commit();
        // The add commit is asynchronous, so the task starts before the helper is attached.
        moveTaskFragment.startTask(action, src, dst);
    }

    private void cancelMoveTask() {
        if (moveTaskFragment == null) {
            Logger.verbose(TAG, com.bumptech.glide.i.i.k.H(""));
        } else {
            moveTaskFragment.cancelTask();
        }
    }

}
