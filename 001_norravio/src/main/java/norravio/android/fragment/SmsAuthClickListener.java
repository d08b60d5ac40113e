/*
 * Dialog button handler that opens SmsAuthDialog for the login fragment's username. The same
 * fragment is set as the callback, and the dialog is shown with the tag dialog_sms_auth.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

class SmsAuthClickListener implements DialogInterface.OnClickListener {
    final LoginTask fragment;

    SmsAuthClickListener(LoginTask fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SmsAuthDialog.newInstance(fragment.fragment.username)
                .setCallback(fragment.fragment)
                .show(fragment.fragment.getFragmentManager(), "dialog_sms_auth");
    }
}
