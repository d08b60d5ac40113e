/*
 * Shows a dialog with a text field and OK and Cancel buttons for naming a new folder. The attached
 * context becomes the listener only when it implements FolderNameListener; otherwise the field
 * stays null.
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

/**
 * Dialog to enter a new folder name.
 */
public class TextEntryDialogFragment extends DialogFragmentEx {
    FolderNameListener listener;

    public static TextEntryDialogFragment newInstance() {
        return new TextEntryDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FolderNameListener) {
            listener = (FolderNameListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.text_entry_dialog, container);
        // Forces the soft keyboard to show as soon as the dialog appears, so the user can type
        // without tapping the field first.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getDialog().setTitle(R.string.new_folder);
        ((TextView) view.findViewById(R.id.text_entry_message)).setText(R.string.enter_folder_name);

        EditText dirNameEntry = (EditText) view.findViewById(R.id.text_entry);
        NewFolderClickListener clickListener = new NewFolderClickListener(this, dirNameEntry);
        // The key listener is given the same click listener as the OK button, so pressing Enter
        // and tapping OK go through one path.
        dirNameEntry.setOnKeyListener(new EnterKeyListener2(this, clickListener));

        Button okBtn = (Button) view.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(clickListener);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        // Cancel uses a separate listener that dismisses the dialog through this fragment.
        cancelBtn.setOnClickListener(new DismissClickListener4(this));

        return view;
    }
}
