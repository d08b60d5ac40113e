package norravio.android.widget;

import androidx.fragment.app.FragmentManager;

import norravio.android.fragment.ProgressDialogFragment;

/**
 * The waiting dialog shown while work is still pending: an indeterminate, non-cancelable
 * {@link ProgressDialogFragment}.
 */
public class PendingDialog extends ProgressDialogFragment {

    private static final String TAG = "PendingDialog";

    public static void show(FragmentManager manager) {
        if (manager.findFragmentByTag(TAG) != null) {
            return;
        }
        PendingDialog dialog = new PendingDialog();
        dialog.setArguments(ProgressDialogFragment.newInstance(null, null, true, false).getArguments());
        dialog.show(manager, TAG);
    }
}
