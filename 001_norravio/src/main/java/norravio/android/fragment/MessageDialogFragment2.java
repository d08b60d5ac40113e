/*
 * Configurable message dialog. The static factories store its title, message, cancel behaviour,
 * button labels and button text colours in the arguments bundle, and these are read back when the
 * dialog is built or shown, so they survive recreation of the fragment. The shorter factories fill
 * in defaults and all lead to the eight-argument one. Only the positive button notifies the
 * optional Listener, which is set with setListener and kept in a field, not in the bundle. Both
 * buttons dismiss with state loss allowed.
 */
package norravio.android.fragment;

import static norravio.android.common.Preconditions2.checkNotNull;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import norravio.android.R;

public class MessageDialogFragment2 extends DialogFragment {

    /**
     * Bundle keys: the factory writes each one and the dialog code reads it back, so renaming only
     * one side breaks the round trip.
     */
    private static final String KEY_MSG = "msg";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CANCELABLE = "cancelable";
    private static final String KEY_CANCELED_ON_TOUCH_OUTSIDE = "canceledOnTouchOutside";

    private static final String KEY_POSITIVE_BUTTON = "positive_button";
    private static final String KEY_NEGATIVE_BUTTON = "negative_button";
    private static final String KEY_POSITIVE_BUTTON_TEXT_COLOR = "positive_button_text_color";
    private static final String KEY_NEGATIVE_BUTTON_TEXT_COLOR = "negative_button_text_color";

    public Listener listener;

    /**
     * The dialog is cancelable and closes on an outside touch, with one positive button and no
     * negative button or custom colours.
     */
    public static MessageDialogFragment2 newInstance(String title,
                                                     String msg, String positiveButton) {
        return newInstance(title, msg, true, true, positiveButton);
    }

    /**
     * A null positive label leaves the dialog with no buttons, since onCreateDialog skips empty
     * labels; back press and outside touch still close it.
     */
    public static MessageDialogFragment2 newInstance(String title, String msg) {
        return newInstance(title, msg, null);
    }

    public static MessageDialogFragment2 newInstance(String title,
                                                    String msg,
                                                    boolean cancelable,
                                                    boolean canceledOnTouchOutside,
                                                    String positiveButton) {
        // Passing -1 for a colour marks it as unset.
        return newInstance(title, msg, cancelable, canceledOnTouchOutside, positiveButton, null, -1, -1);
    }

    public static MessageDialogFragment2 newInstance(String title,
                                                    String msg,
                                                    boolean cancelable,
                                                    boolean canceledOnTouchOutside,
                                                    String positiveButton,
                                                    String negativeButton,
                                                     int positiveButtonTextColor,
                                                     int negativeButtonTextColor) {
        // Title and message must be non-null. Button labels may be null, which hides that button.
        checkNotNull(title);
        checkNotNull(msg);
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TITLE, title);
        arguments.putString(KEY_MSG, msg);
        arguments.putBoolean(KEY_CANCELABLE, cancelable);
        arguments.putBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside);
        arguments.putString(KEY_POSITIVE_BUTTON, positiveButton);
        arguments.putString(KEY_NEGATIVE_BUTTON, negativeButton);
        // A colour of -1 is not stored, so the show listener falls back to R.color.black. For
        // example, passing -1 and -1 gives black text on both buttons.
        if (positiveButtonTextColor != -1) {
            arguments.putInt(KEY_POSITIVE_BUTTON_TEXT_COLOR, positiveButtonTextColor);
        }

        if (negativeButtonTextColor != -1) {
            arguments.putInt(KEY_NEGATIVE_BUTTON_TEXT_COLOR, negativeButtonTextColor);
        }
        MessageDialogFragment2 fragment = new MessageDialogFragment2();
        fragment.setArguments(arguments);
        return fragment;
    }

    public MessageDialogFragment2 setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * These defaults apply only when arguments are absent. The factories always set them.
     */
    @Override public Dialog onCreateDialog(Bundle state) {
        String title = null;
        String msg = null;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        String positiveButton = null;
        String negativeButton = null;
        if (getArguments() != null) {
            title = getArguments().getString(KEY_TITLE);
            msg = getArguments().getString(KEY_MSG);
            cancelable = getArguments().getBoolean(KEY_CANCELABLE);
            canceledOnTouchOutside = getArguments().getBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE);
            positiveButton = getArguments().getString(KEY_POSITIVE_BUTTON);
            negativeButton = getArguments().getString(KEY_NEGATIVE_BUTTON);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable);

        // TextUtils.isEmpty treats null and "" alike, so either value hides the button.
        if (!TextUtils.isEmpty(positiveButton)) {
            // The listener is read at click time, so a listener set after the dialog is built
            // still receives the event.
            builder.setPositiveButton(positiveButton, (dialog, which) -> {
                if (listener != null) {
                    listener.onEvent();
                }
                // dismissAllowingStateLoss avoids an exception when the click arrives after the
                // host's state has been saved.
                dismissAllowingStateLoss();
            });
        }

        if (!TextUtils.isEmpty(negativeButton)) {
            builder.setNegativeButton(negativeButton, (dialog, which) ->
                    dismissAllowingStateLoss());
        }

        AlertDialog dialog = builder.create();
        // setCancelable on the builder governs the back press, while outside-touch dismissal is
        // set on the dialog itself.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The buttons are styled here because their views exist only once the dialog is shown.
        dialog.setOnShowListener(dialog1 -> {
            // The stored values are colour resource IDs resolved through ContextCompat.getColor,
            // not ARGB ints.
            int positiveButtonColorValue = getArguments().getInt(KEY_POSITIVE_BUTTON_TEXT_COLOR, R.color.black);
            int negativeButtonColorValue = getArguments().getInt(KEY_NEGATIVE_BUTTON_TEXT_COLOR, R.color.black);

            Button positiveButton1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton1 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            // setAllCaps(false) keeps the labels as given instead of upper-casing them.
            positiveButton1.setAllCaps(false);
            negativeButton1.setAllCaps(false);

            positiveButton1.setTextColor(ContextCompat.getColor(dialog.getContext(), positiveButtonColorValue));

            negativeButton1.setTextColor(ContextCompat.getColor(dialog.getContext(), negativeButtonColorValue));

        });
        return dialog;
    }
}
