/*
 * Stores the title, the message and an optional button label in the arguments, and onCreateDialog
 * builds the dialog from them. The listener comes from the host context in onAttach and is cleared
 * in onDetach. onCreateDialog checks the listener once to decide whether to add the cancel button
 * and the key listener, so a host that does not implement OnButtonListener gets a dialog with one
 * button. Each callback checks the listener again, because it may have been cleared by the time a
 * button is pressed.
 */
package norravio.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;

/**
 * A title and a message with an OK button. A host activity that implements {@link OnButtonListener} also gets a
 * cancel button and is told of both buttons and of the keys pressed while the dialog shows.
 */
public class AlertDialogFragment extends DialogFragmentEx {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_BUTTON = "button";

    public interface OnButtonListener {
        void onPositiveButton();

        void onNegativeButton();

        boolean onKeyCode(int keyCode, KeyEvent event);
    }

    private OnButtonListener listener;

    /**
     * Passes a null button label, so the positive button shows the OK string.
     */
    public static AlertDialogFragment newInstance(String title, String message) {
        return newInstance(title, message, null);
    }

    public static AlertDialogFragment newInstance(String title, String message, String buttonText) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_BUTTON, buttonText);
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an OnButtonListener is still accepted, and the listener simply stays
        // null.
        if (context instanceof OnButtonListener) {
            listener = (OnButtonListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String buttonText = args.getString(ARG_BUTTON);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(buttonText != null ? buttonText : getString(R.string.OK), (dialog, which) -> {
                    if (listener != null) {
                        listener.onPositiveButton();
                    }
                });
        if (listener != null) {
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                if (listener != null) {
                    listener.onNegativeButton();
                }
            });
            // The dialog consumes a key only on its release and only when the host's onKeyCode
            // returns true. Key-down events and keys the host does not handle fall through to the
            // dialog's default handling.
            builder.setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) ->
                    listener != null && event.getAction() == KeyEvent.ACTION_UP && listener.onKeyCode(keyCode, event));
        }
        return builder.create();
    }
}
