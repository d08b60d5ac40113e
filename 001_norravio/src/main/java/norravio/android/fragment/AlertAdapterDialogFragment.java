/*
 * Builds a list dialog from values that newInstance stores in the arguments bundle, so the title,
 * items and button labels survive when the fragment is recreated. The listener is a plain field
 * set through setOnAlertAdapterListener and is not stored, so after recreation it stays null until
 * it is set again. Every item tap and button tap goes through notify, which tags it with
 * TYPE_ITEMS or TYPE_BUTTONS so that one callback can tell them apart.
 */
package norravio.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A titled list of choices (and optional buttons). The listener hears which choice or button was
 * picked, with the kind of dialog part that was picked.
 */
public class AlertAdapterDialogFragment extends DialogFragment {
    /** A list item was picked; which is its position. */
    public static final int TYPE_ITEMS = 1;
    /** A button was picked; which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public static final int TYPE_BUTTONS = 2;

    private static final String KEY_TITLE = "key.TITLE";
    private static final String KEY_ITEMS = "key.ITEMS";
    private static final String KEY_POSITIVE_TEXT = "key.POSITIVE_TEXT";
    private static final String KEY_NEGATIVE_TEXT = "key.NEGATIVE_TEXT";

    public interface OnAlertAdapterListener {
        void onAlertAdapter(int type, DialogInterface dialog, int which);
    }

    private OnAlertAdapterListener listener;

    /**
     * All four values go into the arguments bundle. A null positiveText or negativeText leaves
     * that button out of the dialog.
     */
    public static AlertAdapterDialogFragment newInstance(String title, CharSequence[] items,
                                                         String positiveText, String negativeText) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putCharSequenceArray(KEY_ITEMS, items);
        args.putString(KEY_POSITIVE_TEXT, positiveText);
        args.putString(KEY_NEGATIVE_TEXT, negativeText);
        AlertAdapterDialogFragment fragment = new AlertAdapterDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public AlertAdapterDialogFragment setOnAlertAdapterListener(OnAlertAdapterListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(KEY_TITLE))
                .setItems(args.getCharSequenceArray(KEY_ITEMS), (dialog, which) -> notify(TYPE_ITEMS, dialog, which));
        // Only a null label leaves a button out; an empty label still adds the button.
        if (args.getString(KEY_POSITIVE_TEXT) != null) {
            builder.setPositiveButton(args.getString(KEY_POSITIVE_TEXT), (dialog, which) -> notify(TYPE_BUTTONS, dialog, which));
        }
        if (args.getString(KEY_NEGATIVE_TEXT) != null) {
            builder.setNegativeButton(args.getString(KEY_NEGATIVE_TEXT), (dialog, which) -> notify(TYPE_BUTTONS, dialog, which));
        }
        return builder.create();
    }

    /**
     * Drops the event when no listener is set, so the tap then reaches no one.
     */
    private void notify(int type, DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onAlertAdapter(type, dialog, which);
        }
    }
}
