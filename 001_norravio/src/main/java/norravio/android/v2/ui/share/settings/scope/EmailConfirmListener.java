/*
 * Click handler for the email dialog's confirm button: it reads the typed text, posts an
 * InviteEmailEvent on the default EventBus and closes the dialog, or shows a long
 * malformed-address toast and leaves the dialog open.
 */
package norravio.android.v2.ui.share.settings.scope;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import norravio.android.R;
import norravio.android.common.utils.ToastCompact;
import norravio.android.utils.StringHelper;

import org.greenrobot.eventbus.EventBus;

class EmailConfirmListener implements View.OnClickListener {
    final EmailInputDialog dialog;
    final EditText input;

    EmailConfirmListener(EmailInputDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString();

        // InviteEmailEvent's constructor runs this same check and throws on failure, so text must
        // pass here before the event is built.
        if (StringHelper.isValidName(text)) {
            EventBus.getDefault().post(new InviteEmailEvent(this.dialog, text));
            dialog.dismiss();
        } else {
            ToastCompact.makeText(this.dialog.getContext(), R.string.email_address_is_malformed, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
