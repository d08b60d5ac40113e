/*
 * Builds a two-button confirmation dialog. newInstance stores the title, message, optional button
 * labels, request code and callback argument in the argument bundle, and onCreateDialog reads them
 * back. Listeners come from the fluent setters, or from onAttach, which replaces whatever a setter
 * stored when the context implements the interface. Each button click reports the request code and
 * callback argument to its listener, so one host can tell several dialogs apart.
 */
package norravio.android.fragment.i;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import norravio.android.R;
import norravio.android.utils.CryptoUtils;

/**
 * Simple yes/no confirm dialog.
 */
public class ConfirmDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_OK_BUTTON_TEXT = "custom_ok_button_text";
    private static final String ARG_CANCEL_BUTTON_TEXT = "custom_cancel_button_text";
    private static final String ARG_REQUEST_CODE = "";
    private static final String ARG_CALLBACK_ARG = "callback_arg";

    OkCallback okListener;
    CancelCallback cancelListener;

    /**
     * Null button labels are allowed; they fall back to the OK and cancel strings when the dialog
     * is built.
     */
    public static ConfirmDialogFragment newInstance(String title, String msg, String customOkButtonText,
                                                    String customCancelButtonText, int requestCode,
                                                    String callbackArg) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, msg);
        args.putString(ARG_OK_BUTTON_TEXT, customOkButtonText);
        args.putString(ARG_CANCEL_BUTTON_TEXT, customCancelButtonText);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putString(ARG_CALLBACK_ARG, callbackArg);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Shorthand that passes null for both custom button labels, so the default OK and cancel texts
     * are used.
     */
    public static ConfirmDialogFragment newInstance(String title, String msg,
                                                    int requestCode, String callbackArg) {
        return newInstance(title, msg, null, null, requestCode, callbackArg);
    }

    /**
     * Returns this for chaining before show; the listener is held in a field, not in the argument
     * bundle.
     */
    public ConfirmDialogFragment setOnOkListener(OkCallback callback) {
        okListener = callback;
        return this;
    }

    public ConfirmDialogFragment setOnCancelListener(CancelCallback callback) {
        cancelListener = callback;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OkCallback)
            okListener = (OkCallback) context;
        if (context instanceof CancelCallback)
            cancelListener = (CancelCallback) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE);
        String message = args.getString(ARG_MESSAGE);
        String okText = args.getString(ARG_OK_BUTTON_TEXT);
        String cancelText = args.getString(ARG_CANCEL_BUTTON_TEXT);
        final int requestCode = args.getInt(ARG_REQUEST_CODE);
        final String callbackArg = args.getString(ARG_CALLBACK_ARG);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message);
        // With no listener the button is still shown, but a null click listener is passed, so a
        // click only dismisses the dialog.
        builder.setPositiveButton(CryptoUtils.isNullOrEmpty(okText) ?
                getString(R.string.OK) : okText, okListener == null ? null : new
                OkClickListener(this, requestCode, callbackArg));
        builder.setNegativeButton(CryptoUtils.isNullOrEmpty(cancelText) ?
                getString(R.string.cancel) : cancelText, cancelListener == null ? null :
                new CancelClickListener(this, requestCode, callbackArg));

        return builder.create();
    }
}
