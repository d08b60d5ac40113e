/*
 * Asks for a file name before an upload, pre-filled with the given name and with its base part
 * selected. The hosting activity must implement QueryListener, and onAttach casts the activity to
 * it. The OK button and the Enter key share one confirm handler built around the input field,
 * while the cancel button and a dialog cancel each get their own listener.
 */
package norravio.android.fragment;

import android.app.Activity;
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

public class TextEntryDialog extends DialogFragmentEx {
  private static final String ARG_FILENAME = "filename";
  QueryListener listener;

  public static TextEntryDialog newInstance(String filename) {
    TextEntryDialog dialog = new TextEntryDialog();
    Bundle          args   = new Bundle();

    args.putString(ARG_FILENAME, filename);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A host that does not implement the interface throws ClassCastException here, at attach time.
    this.listener = (QueryListener) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // Expects arguments from newInstance with a non-null name, since getNameEndIndex calls methods
    // on it.
    String     fileName = getArguments().getString(ARG_FILENAME);

    View       root     = inflater.inflate(R.layout.text_entry_dialog, container);

    getDialog().getWindow()
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    getDialog().setTitle(R.string.upload_file);
    getDialog().setOnCancelListener(new CancelListener(this));

    TextView messageText = (TextView) root.findViewById(R.id.text_entry_message);
    messageText.setText(R.string.enter_file_name);

    EditText input    = (EditText) root.findViewById(R.id.text_entry);
    input.setText(fileName);
    // Selecting only up to the extension lets typing replace the name while keeping the suffix.
    input.setSelection(0, getNameEndIndex(fileName));

    InputConfirmListener handler = new InputConfirmListener(this, input);
    View.OnKeyListener        imeListener = new EnterKeyListener(this, handler);

    input.setOnKeyListener(imeListener);

    Button   btOK     = (Button) root.findViewById(R.id.btn_ok);
    btOK.setOnClickListener(handler);

    Button   btCancel = (Button) root.findViewById(R.id.btn_cancel);

    btCancel.setOnClickListener(new ActionClickListener(this));

    return root;
  }

  /**
   * Returns the index of the last dot, or the full length when there is none: report.pdf gives 6,
   * archive.tar.gz gives 11, and README gives 6.
   */
  private int getNameEndIndex(String name) {
    int i = name.lastIndexOf(".");
    if (i == -1) {
      i = name.length();
    }
    return i;
  }
}
