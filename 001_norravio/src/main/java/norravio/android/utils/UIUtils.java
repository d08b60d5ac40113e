package norravio.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import norravio.android.NorravioHome;
import norravio.android.R;

/**
 * The screens' shared messages and dialogs under the older name; ToastUtils does the work.
 */
public final class UIUtils extends ToastUtils {

    /** The broadcast every open screen of the app finishes on. */
    public static final String ACTION_CLOSE = "norravio.android.CLOSE";

    private UIUtils() {
    }

    public static AlertDialog buildAlert(Context context, int titleResId, int messageResId) {
        return buildDialog(context, titleResId, messageResId);
    }

    public static void showNetworkErrorDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            createDialog(activity, DIALOG_CONNECTION_ERROR).show();
        }
    }

    public static void setColorSchemeResources(SwipeRefreshLayout layout) {
        styleRefreshLayout(layout);
    }

    public static void closeAllNSActivities(Context context) {
        context.sendBroadcast(new Intent(ACTION_CLOSE).setPackage(context.getPackageName()));
    }

    public static void returnToHomeActivity(Activity activity) {
        Intent intent = new Intent(activity, NorravioHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** The shared dialog of createDialog for id, as a fragment. */
    public static DialogFragment createDialogFragment(Activity activity, int id) {
        return new SharedDialogFragment(id);
    }

    public static class SharedDialogFragment extends DialogFragment {
        private final int id;

        public SharedDialogFragment() {
            this(DIALOG_CONNECTION_ERROR);
        }

        SharedDialogFragment(int id) {
            this.id = id;
        }

        @Override
        public android.app.Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
            return createDialog(requireActivity(), id);
        }
    }
}
