/*
 * Builds a list dialog from the title, items and button labels stored in the fragment arguments,
 * and reports clicks through separate listener objects that read the callback field. The callback
 * comes from the host context in onAttach when it implements OnDialogButtonListener, or from
 * setCallback, and onDetach always clears it.
 */
package norravio.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragmentEx;

import norravio.android.common.Preconditions2;
import norravio.android.utils.ImageLoader;

/**
 * Wraps an AlertDialog that shows a list of items with optional positive and negative buttons.
 */
public class ItemListDialogFragment extends DialogFragmentEx {
    /**
     * Result codes passed as the first argument to OnDialogButtonListener.onButtonClick;
     * RESULT_POSITIVE is sent by PositiveButtonListener.
     */
    public static final int RESULT_ITEM = 1;
    public static final int RESULT_POSITIVE = 2;
    public static final int RESULT_NEGATIVE = 3;

    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEMS = "items";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";

    /**
     * Because onDetach clears this, a callback given by setCallback must be set again after the
     * fragment reattaches to a host that does not implement the interface.
     */
    OnDialogButtonListener callback;

    /**
     * A null or empty button label leaves that button out of the dialog.
     */
    public static ItemListDialogFragment newInstance(String title, CharSequence[] items, String positiveText, String negativeText) {
        Bundle args = new Bundle();

        ItemListDialogFragment instance = new ItemListDialogFragment();
        args.putString(ARG_TITLE, title);
        args.putCharSequenceArray(ARG_ITEMS, items);
        args.putString(ARG_POSITIVE, positiveText);
        args.putString(ARG_NEGATIVE, negativeText);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDialogButtonListener) {
            callback = (OnDialogButtonListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    public void setCallback(OnDialogButtonListener callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment must be made through newInstance; with no arguments it throws before
        // building anything.
        if (getArguments() == null) {
            throw new NullPointerException(ImageLoader.decode(""));
        }
        String title = getArguments().getString(ARG_TITLE);
        CharSequence[] items = getArguments().getCharSequenceArray(ARG_ITEMS);
        Preconditions2.checkNotNull(title);
        Preconditions2.checkNotNull(items);
        String positiveText = getArguments().getString(ARG_POSITIVE);
        String negativeText = getArguments().getString(ARG_NEGATIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setItems(items, new DialogClickListener(this));
        // TextUtils.isEmpty is true for both null and an empty string, so either one skips the
        // button.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, new PositiveButtonListener(this));
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new ButtonClickListener(this));
        }
        return builder
                .create();
    }
}
