/*
 * Builds the email-entry dialog from fragment_email. It holds an input field and confirm and
 * cancel buttons. Confirm goes to AddUserClickListener, which validates the text and posts a
 * ShareEmailEvent. Cancel goes to DismissClickListener. The soft keyboard is forced open when the
 * dialog appears.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;
import norravio.android.common.Preconditions2;

/**
 * 邮箱输入界面
 */
public class AddEmailDialogFragment extends DialogFragmentEx {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View addEmailView = View.inflate(getContext(), R.layout.fragment_email, null);
        // The layout must define the framework ids edit, button1 and button2. If one is missing,
        // findViewById returns null and the setText calls below throw.
        EditText emailInput = (EditText) addEmailView.findViewById(android.R.id.edit);
        Button confirm = (Button) addEmailView.findViewById(android.R.id.button1);
        Button cancel = (Button) addEmailView.findViewById(android.R.id.button2);
        // 确认
        confirm.setText(R.string.confirm);
        // 取消
        cancel.setText(R.string.cancel);
        confirm.setOnClickListener(new AddUserClickListener(this, emailInput));
        cancel.setOnClickListener(new DismissClickListener(this));
        // The buttons live inside the custom view, not in the AlertDialog's own button bar, so
        // only their listeners close the dialog. The title text comes from
        // Preconditions2.decodeString.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(addEmailView).setTitle(Preconditions2.decodeString("")).create();
        Window window = dialog.getWindow();
        if (window != null) {
            // Setting this mode on the created dialog's window makes the keyboard open together
            // with the dialog.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }
}
