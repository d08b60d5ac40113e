/*
 * Dialog fragment that shows a ProgressDialog configured from its arguments. newInstance packs the
 * title, message, indeterminate flag and cancelable flag into a Bundle. onAttach copies them into
 * fields and takes the activity as the cancel listener if it implements one. onCreateDialog then
 * builds the dialog from those fields, so it depends on onAttach having run first.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragmentEx;

public class ProgressDialogFragment extends DialogFragmentEx {
    private static final String CANCELABLE_KEY = "cancelable";
    private static final String INDETERMINATE_KEY = "indeterminate";
    private static final String MESSAGE_KEY = "message";
    private static final String TITLE_KEY = "title";
    private DialogInterface.OnCancelListener cancelListener;
    private boolean indeterminate;
    private String message;
    private String title;
    private boolean cancelable;

    /**
     * Use this factory, because only the argument Bundle is read back in onAttach; fields set any
     * other way are overwritten there.
     */
    public static ProgressDialogFragment newInstance(CharSequence title, CharSequence message,
                                                     boolean indeterminate, boolean cancelable) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence(TITLE_KEY, title);
        args.putCharSequence(MESSAGE_KEY, message);
        args.putBoolean(INDETERMINATE_KEY, indeterminate);
        args.putBoolean(CANCELABLE_KEY, cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that is not an OnCancelListener leaves the listener null, so cancelling the
        // dialog then notifies nobody.
        if (activity instanceof DialogInterface.OnCancelListener) {
            this.cancelListener = (DialogInterface.OnCancelListener) activity;
        }
        if (getArguments() != null) {
            this.title = this.getArguments().getString(TITLE_KEY);
            this.message = this.getArguments().getString(MESSAGE_KEY);
            this.indeterminate = this.getArguments().getBoolean(INDETERMINATE_KEY);
            this.cancelable = this.getArguments().getBoolean(CANCELABLE_KEY);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach means the fragment holds no reference to an activity it
        // is no longer attached to.
        this.cancelListener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(this.getActivity());
        progressDialog.setTitle(this.title);
        progressDialog.setMessage(this.message);
        progressDialog.setIndeterminate(this.indeterminate);
        progressDialog.setCancelable(this.cancelable);
        // Without arguments, the fields keep their defaults of null and false, giving an untitled,
        // determinate dialog that cannot be cancelled.
        progressDialog.setOnCancelListener(this.cancelListener);
        return progressDialog;
    }
}
