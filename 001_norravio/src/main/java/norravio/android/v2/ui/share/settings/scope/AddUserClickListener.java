/*
 * Handles the confirm tap of the email dialog. It reads the input, checks it with
 * StringHelper.isValidName, and on success posts a ShareEmailEvent on the default EventBus and
 * dismisses the dialog.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import norravio.android.R;
import norravio.android.common.utils.ToastCompact;
import norravio.android.utils.StringHelper;

import org.greenrobot.eventbus.EventBus;

class AddUserClickListener implements View.OnClickListener {

    final EditText emailInput;
    final AddEmailDialogFragment dialog;

    AddUserClickListener(AddEmailDialogFragment dialogFragment, EditText emailInput) {
        dialog = dialogFragment;
        this.emailInput = emailInput;
    }

    @Override
    public void onClick(View v) {
        String email;
        // This is the same check that ShareEmailEvent's constructor enforces, so text that passes
        // here cannot fail that precondition.
        if (StringHelper.isValidName(email = emailInput.getText().toString())) {
            EventBus.getDefault().post(new ShareEmailEvent(dialog, email));
            dialog.dismiss();
        } else {
            // Invalid text keeps the dialog open and shows a long toast, so the user can correct
            // the address.
            ToastCompact.makeText(dialog.getContext(), R.string.email_address_is_malformed, Toast.LENGTH_LONG).show();
        }
    }
}
