/*
 * Dialog fragment that asks for a new file name, pre-filled with the old name, and reports the
 * list position and the new name once the user confirms. The result goes to the host activity when
 * it implements RenameInputFinishedListener; otherwise a RenameMsg is posted on the default
 * EventBus. The OK button and the Enter key share one listener that rejects an empty name with a
 * toast, while Cancel only dismisses.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class RenameDialogFragment extends DialogFragmentEx {

    private static final String OLD_NAME_KEY = "old_file_name";
    private static final String CALLBACK_POSITION_KEY = "callback_position";

    /**
     * Parent activity may implement this callback. It will be
     * called when rename input finished
     */
    public interface RenameInputFinishedListener {
        void onRenameInputFinished(int position, String newName);
    }

    /**
     * The callback of Rename dialog. It is the parent activity if that
     * implements {@link RenameInputFinishedListener}; otherwise a
     * {@link RenameMsg} is posted to EventBus.
     */
    private RenameInputFinishedListener callback;

    /**
     * Create a new RenameDialogFragment.
     *
     * @param oldName  the old name of object
     * @param position the position in list of the file
     * @return RenameDialogFragment
     */
    public static RenameDialogFragment newInstance(String oldName, int position) {
        RenameDialogFragment renameDialogFragment = new RenameDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(OLD_NAME_KEY, oldName);
        arguments.putInt(CALLBACK_POSITION_KEY, position);
        renameDialogFragment.setArguments(arguments);

        return renameDialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities that do not implement the listener are accepted; callback stays null and
        // results go through EventBus.
        if (activity instanceof RenameInputFinishedListener) {
            callback = (RenameInputFinishedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once the activity reference is dropped on detach, any later confirm falls back to
        // EventBus.
        callback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance.
        final Bundle args = getArguments();
        // oldName must not be null, because findExtensionStart calls lastIndexOf on it.
        String oldName = args.getString(OLD_NAME_KEY);
        final int position = args.getInt(CALLBACK_POSITION_KEY);
        View root = inflater.inflate(R.layout.text_entry_dialog, container);

        // Asks for the soft keyboard to be shown as soon as the dialog appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getDialog().setTitle(R.string.rename);

        ((TextView) root.findViewById(R.id.text_entry_message))
                .setText(R.string.enter_new_name);
        final EditText editText = (EditText) root.findViewById(R.id.text_entry);
        editText.setText(oldName);
        // Selects the base name so that typing replaces it while the extension stays. For example,
        // report.pdf gets the selection 0 to 6, which covers report; a name with no dot is
        // selected whole.
        editText.setSelection(0, findExtensionStart(oldName));


        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = editText.getText().toString();
                // An empty name shows a toast and returns, so the dialog stays open for another
                // try.
                if (CryptoUtils.isNullOrEmpty(newName)) {
                    ToastUtils.showToast(getActivity(), R.string.empty_name_toast);
                    return;
                }
                if (callback != null) {
                    callback.onRenameInputFinished(position, newName);
                } else {
                    EventBus.getDefault().post(new RenameMsg(position, newName));
                }
                // The dialog is dismissed only after a non-empty name has been delivered.
                dismiss();
            }
        };
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down event of Enter confirms, so one press submits once. That event
                // is consumed, and every other key is left to the EditText.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    listener.onClick(view);
                    return true;
                }
                return false;
            }
        });
        Button btn = (Button) root
                .findViewById(R.id.btn_ok);
        btn.setOnClickListener(listener);
        btn = (Button) root.findViewById(R.id.btn_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return root;
    }

    /**
     * Get extension start index from a string that representing a file name
     *
     * @param oldName old file name
     * @return index of extension start
     */
    private int findExtensionStart(String oldName) {
        // The last dot is used, so archive.tar.gz yields 11 and only gz is treated as the
        // extension. A leading dot, as in .bashrc, yields 0, which leaves nothing selected.
        int extensionIdx = oldName.lastIndexOf(".");
        if (extensionIdx == -1) {
            extensionIdx = oldName.length();
        }
        return extensionIdx;
    }

    /**
     * Event posted on EventBus when no activity listener is attached; its constructor is private,
     * so only this dialog creates it.
     */
    public static class RenameMsg {
        private int position;
        private String newName;

        private RenameMsg(int position, String newName) {
            this.position = position;
            this.newName = newName;
        }

        public int getPosition() {
            return position;
        }

        public String getNewName() {
            return newName;
        }
    }
}
