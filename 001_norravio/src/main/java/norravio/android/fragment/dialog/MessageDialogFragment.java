/*
 * Shows a title and message from its arguments with OK and Cancel. OK reports the request code and
 * tag to the listener set on the fragment, or else to the host activity when it implements
 * DialogResultListener; Cancel only dismisses. Create it through newInstance so the arguments
 * exist when onCreateDialog reads them.
 */
package norravio.android.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A title and a message with OK and Cancel, for framework (android.app) fragment hosts such as the
 * preference screens. OK tells the DialogResultListener (the one set, else the host activity when
 * it is one) the request code and tag.
 */
public class MessageDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_TAG = "tag";

    /**
     * This is a plain field, not an argument, so a fragment the framework re-creates starts with
     * it null and OK then falls back to the activity.
     */
    private DialogResultListener listener;

    public static MessageDialogFragment newInstance(String title, String message, int requestCode, String tag) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putString(ARG_TAG, tag);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogResultListener(DialogResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The listener is resolved at click time, so one set after the dialog appears
                    // is still used.
                    DialogResultListener target = listener;
                    if (target == null && getActivity() instanceof DialogResultListener) {
                        target = (DialogResultListener) getActivity();
                    }
                    // With no listener and a host that doesn't implement the interface, OK just
                    // closes the dialog.
                    if (target != null) {
                        target.onDialogAction(args.getInt(ARG_REQUEST_CODE), args.getString(ARG_TAG));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
