/*
 * Dialog fragment that asks for a file name under a parent path. newInstance stores both in the
 * arguments, and onCreateView reads them back, pre-fills the name and selects its base part. OK
 * and the Enter key share one TextEntryClickListener, which checks the name against the host's
 * CredentialValidator when the host implements one.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;

public class FileNameDialogFragment extends DialogFragmentEx {
    private static final String PARENT_ARG = "file_parent";
    private static final String NAME_ARG = "file_name";
    /**
     * Set only when the attaching context implements CredentialValidator. Otherwise it stays null,
     * and TextEntryClickListener then posts the name without calling validate.
     */
    CredentialValidator listener;

    public static FileNameDialogFragment newInstance(String parent,
                                                     String name) {
        FileNameDialogFragment f = new FileNameDialogFragment();

        Bundle args = new Bundle();
        args.putString(PARENT_ARG, parent);
        args.putString(NAME_ARG, name);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CredentialValidator) {
            this.listener = (CredentialValidator) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        /* Retrieve arguments of data */
        Bundle args = getArguments();
        // These literal keys equal PARENT_ARG and NAME_ARG and must stay in step with what
        // newInstance writes.
        String parentPath = args.getString("file_parent");
        String fileName = args.getString("file_name");

        /* Layout dialog */
        View dialogView = inflater.inflate(R.layout.text_entry_dialog,
                container, false);
        /* Show keyboard */
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getDialog().setTitle(R.string.new_note);
        getDialog().setOnCancelListener(new DismissOnCancelListener(this));

        TextView message = (TextView) dialogView
                .findViewById(R.id.text_entry_message);
        message.setText(R.string.enter_file_name);

        EditText input = (EditText) dialogView
                .findViewById(R.id.text_entry);
        input.setText(fileName);
        // Selects from the start up to the last dot, so typing replaces only the base name. For
        // "notes.txt" the range is 0 to 5, which selects "notes" and keeps ".txt".
        input.setSelection(0, findBaseNameEnd(fileName));

        // The OK button and the Enter key get this same listener instance, so both paths run
        // identical checks.
        TextEntryClickListener clickListener = new TextEntryClickListener(this, input, parentPath);
        /* Listen OK keyboard click */
        input.setOnKeyListener(new DialogEnterKeyListener(this, clickListener));

        Button ok = (Button) dialogView.findViewById(R.id.btn_ok);
        ok.setOnClickListener(clickListener);

        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new DialogCloseListener(this));
        return dialogView;
    }

    /**
     * Returns the index of the last dot, or the length when there is no dot. "a.b.c" gives 3 and
     * "readme" gives 6, while ".txt" gives 0 and leaves an empty selection. fileName must not be
     * null, or lastIndexOf throws.
     */
    private int findBaseNameEnd(String fileName) {
        int indexOfDot = fileName.lastIndexOf(".");
        if (indexOfDot == -1) {
            return fileName.length();
        }
        return indexOfDot;
    }
}
