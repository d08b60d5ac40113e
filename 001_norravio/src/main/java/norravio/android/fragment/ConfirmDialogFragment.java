/*
 * Builds a two-button confirmation alert from arguments stored by the static factories, and picks
 * the click listeners by whether an extras bundle was attached. The factories write the title,
 * message, optional button labels, an action type and a callback argument into the fragment's
 * arguments. onCreateDialog reads them back, so a dialog that the system recreates keeps its
 * texts. Callers attach result listeners through chained setters that return the fragment itself.
 * Those listeners live only in fields, not in the arguments bundle.
 */
package norravio.android.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;
import norravio.android.utils.CryptoUtils;

public class ConfirmDialogFragment extends DialogFragmentEx {
    public ConfirmDialogFragment setCallback(ActionResultListener callback) {
        this.callback = callback;
        return this;
    }

    public ConfirmDialogFragment setCallback(ConfirmListener2 callback) {
        // The ConfirmListener2 overload adapts its onConfirm method into an ActionResultListener
        // through a method reference. Both overloads fill the same field, so the last call wins.
        this.callback = callback::onConfirm;
        return this;
    }

    public ConfirmDialogFragment setCancelCallback(IndexedStringListener cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires arguments set by one of the newInstance factories, because the reads below use
        // the bundle directly.
        Bundle args = getArguments();
        String title = args.getString(KEY_TITLE);
        String message = args.getString(KEY_MESSAGE);
        String okButtonText = args.getString(KEY_OK_TEXT);
        String cancelButtonText = args.getString(KEY_CANCEL_TEXT);
        int actionType = args.getInt(KEY_INDEX);
        String arg = args.getString(KEY_CALLBACK_ARG);
        // a dialog given extras answers with a DialogResultEvent carrying them
        boolean hasExtras = args.getBundle(KEY_EXTRAS) != null;
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity())
                        .setTitle(title).setMessage(message);
        // Null or empty label text falls back to the string resources. For example, the
        // four-argument factory passes null for both labels, so the buttons show the OK and cancel
        // resources.
        builder.setPositiveButton(CryptoUtils.isNullOrEmpty(okButtonText) ?
                getString(R.string.OK) : okButtonText, hasExtras ?
                        new ConfirmDialogListener(this, actionType, arg) :
                        new ConfirmClickListener(this, actionType, arg));
        // The negative listener choice mirrors the positive one: extras select
        // DialogResultClickListener, and otherwise ErrorDialogClickListener is used. Each listener
        // gets the same action type and argument.
        builder.setNegativeButton(CryptoUtils.isNullOrEmpty(cancelButtonText) ?
                getString(R.string.cancel) : cancelButtonText, hasExtras ?
                        new DialogResultClickListener(this, actionType, arg) :
                        new ErrorDialogClickListener(this, actionType, arg));
        return builder.create();
    }

    /**
     * Shorthand for the full factory with the default button labels.
     */
    public static ConfirmDialogFragment newInstance(String title, String message, int actionType, String id) {
        return newInstance(title, message, null, null, actionType, id);
    }

    public static ConfirmDialogFragment newInstance(String title, String message, boolean showOk, boolean showCancel,
                                                    String ok, String cancel, String id, Bundle extras) {
        // The action type is fixed at 0, and the extras bundle is added after the base arguments.
        // Passing a null extras bundle leaves hasExtras false in onCreateDialog, so the plain
        // listeners are used.
        ConfirmDialogFragment fragment = newInstance(title, message, ok, cancel, 0, id);
        fragment.getArguments().putBundle(KEY_EXTRAS, extras);
        return fragment;
    }

    /**
     * Returns the bundle stored by the extras factory, or null for dialogs made by the other
     * factories.
     */
    Bundle getExtras() {
        return getArguments().getBundle(KEY_EXTRAS);
    }

    public static ConfirmDialogFragment newInstance(String title, String message, String ok, String cancel, int actionType, String id) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_OK_TEXT, ok);
        args.putString(KEY_CANCEL_TEXT, cancel);
        args.putInt(KEY_INDEX, actionType);
        args.putString(KEY_CALLBACK_ARG, id);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_OK_TEXT = "custom_ok_button_text";
    private static final String KEY_CANCEL_TEXT = "custom_cancel_button_text";

    private static final String KEY_INDEX = "";
    private static final String KEY_CALLBACK_ARG = "callback_arg";
    private static final String KEY_EXTRAS = "extras";
    /**
     * Set by either setCallback overload and kept only in memory. A fragment rebuilt from its
     * arguments starts without it.
     */
    ActionResultListener callback;
    IndexedStringListener cancelCallback;
}
