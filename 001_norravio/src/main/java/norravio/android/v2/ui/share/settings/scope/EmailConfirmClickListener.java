/*
 * Confirm-button handler for EmailInputDialog. It reads the typed text, and if the text passes
 * CryptoUtils.isValidName it posts an EmailSubmitEvent on the default EventBus and closes the
 * dialog; otherwise it shows a malformed-address toast and leaves the dialog open for correction.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import norravio.android.R;
import norravio.android.common.utils.ToastCompact;
import norravio.android.utils.CryptoUtils;

import org.greenrobot.eventbus.EventBus;

class EmailConfirmClickListener implements View.OnClickListener {

    final EmailInputDialog dialog;
    final EditText         editText;

    EmailConfirmClickListener(EmailInputDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        String email = editText.getText().toString();
        // EmailSubmitEvent's constructor runs the same check, so text that fails here would throw
        // if it were posted.
        if (CryptoUtils.isValidName(email)) {
            EventBus.getDefault().post(new EmailSubmitEvent(dialog, email));
            dialog.dismiss();
        }
        else {
            ToastCompact.makeText(dialog.getContext(), R.string.email_address_is_malformed,
              Toast.LENGTH_LONG).show();
        }
    }
}
