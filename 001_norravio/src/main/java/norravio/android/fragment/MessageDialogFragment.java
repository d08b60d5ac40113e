/*
 * Builds an app-compat message dialog from values stored in the fragment arguments and routes each
 * button and key event to its own listener object that holds this fragment. The host context
 * becomes the DialogEventListener in onAttach only when the arguments ask for it, and onDetach
 * drops it again. Callers use the newInstance overloads, each filling defaults and delegating
 * onward to the nine-argument form, which is the only place the argument bundle is written.
 */
package norravio.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragmentEx;

import norravio.android.common.Preconditions2;

/**
 * Wraps an app-compat AlertDialog showing a title and a message with optional buttons.
 */
public class MessageDialogFragment extends DialogFragmentEx {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "msg";
    private static final String ARG_POSITIVE_BUTTON = "positive_button";
    private static final String ARG_NEGATIVE_BUTTON = "negative_button";
    private static final String ARG_NEUTRAL_BUTTON = "neutral_button";
    private static final String ARG_CANCELABLE = "cancelable";
    private static final String ARG_CANCELED_ON_TOUCH_OUTSIDE = "canceledOnTouchOutside";
    private static final String ARG_OPTIONS = "options";
    private static final String ARG_USE_HOST_LISTENER = "is_use_host_button_listener";

    /**
     * Null unless the host implements DialogEventListener and the host-listener flag was true at
     * attach time.
     */
    DialogEventListener listener;

    /**
     * Example: newInstance("T", "M") passes a null positive label, so the dialog is cancelable,
     * closes on outside touch and shows no buttons.
     */
    public static MessageDialogFragment newInstance(String title, String message) {
        return newInstance(title, message, null);
    }

    public static MessageDialogFragment newInstance(String title, String message, String positiveButton) {
        // Defaults: cancelable, closing on outside touch, and no negative button.
        return newInstance(title, message, true, true, positiveButton, null);
    }

    public static MessageDialogFragment newInstance(String title, String message, boolean isCancelable, boolean canceledOnTouchOutside, String positiveButton
            , String negativeButton) {
        return newInstance(title, message, isCancelable, canceledOnTouchOutside, positiveButton, negativeButton, null, null);
    }

    public static MessageDialogFragment newInstance(String title, String message, boolean isCancelable, boolean canceledOnTouchOutside, String positiveButton
            , String negativeButton, String neutralButton, Bundle options) {
        // Defaults to routing events to the host listener whenever the host implements it.
        return newInstance(title, message, isCancelable, canceledOnTouchOutside, positiveButton, negativeButton,
                neutralButton, options, true);
    }

    /**
     * @param useHostButtonListener activity implement DialogEventListener will pass messgae to it
     */
    public static MessageDialogFragment newInstance(String title, String message, boolean isCancelable, boolean canceledOnTouchOutside, String positiveButton
            , String negativeButton, String neutralButton, Bundle options, boolean useHostButtonListener) {

        // Title and message are required; every button label and the options bundle may be null.
        Preconditions2.checkNotNull(title);
        Preconditions2.checkNotNull(message);

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_CANCELABLE, isCancelable);
        args.putBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, canceledOnTouchOutside);
        args.putString(ARG_POSITIVE_BUTTON, positiveButton);
        args.putString(ARG_NEGATIVE_BUTTON, negativeButton);
        args.putString(ARG_NEUTRAL_BUTTON, neutralButton);
        args.putBundle(ARG_OPTIONS, options);
        args.putBoolean(ARG_USE_HOST_LISTENER, useHostButtonListener);
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the arguments without a null check, so the fragment must carry the bundle written
        // by newInstance.
        if (getArguments().getBoolean(ARG_USE_HOST_LISTENER) && context instanceof DialogEventListener) {
            listener = (DialogEventListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = null;
        String message = null;
        String positiveButton = null;
        String negativeButton = null;
        String neutralButton = null;
        // These defaults apply only when the fragment has no arguments; newInstance always writes
        // both booleans.
        boolean isCancelable = true;
        boolean canceledOnTouchOutside = true;
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            message = getArguments().getString(ARG_MESSAGE);
            isCancelable = getArguments().getBoolean(ARG_CANCELABLE);
            canceledOnTouchOutside = getArguments().getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE);
            positiveButton = getArguments().getString(ARG_POSITIVE_BUTTON);
            negativeButton = getArguments().getString(ARG_NEGATIVE_BUTTON);
            neutralButton = getArguments().getString(ARG_NEUTRAL_BUTTON);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable);
        // Each button is added only for a non-empty label; an empty string behaves like null.
        if (!TextUtils.isEmpty(positiveButton)) {
            builder.setPositiveButton(positiveButton, new ConfirmClickListener2(this));
        }
        if (!TextUtils.isEmpty(negativeButton)) {
            builder.setNegativeButton(negativeButton, new DialogItemClickListener(this));
        }
        if (!TextUtils.isEmpty(neutralButton)) {
            builder.setNeutralButton(neutralButton, new MessageDialogClickListener(this));
        }
        // Key events are forwarded through DialogKeyForwarder regardless of which buttons exist.
        builder.setOnKeyListener(new DialogKeyForwarder(this));
        AlertDialog d = builder.create();
        // Set on the built dialog because the outside-touch setting belongs to Dialog, not to the
        // builder.
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return d;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference on detach keeps the fragment from calling an activity it no
        // longer belongs to.
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Returns the options bundle given to newInstance, or null when that bundle was null or no
     * arguments exist.
     */
    final Bundle getOptions() {
        return getArguments() == null ? null : getArguments().getBundle(ARG_OPTIONS);
    }
}
