package norravio.android.fragment;

import android.content.DialogInterface;

class SmsAuthClickListener implements DialogInterface.OnClickListener {
    final LoginTask fragment;

    SmsAuthClickListener(LoginTask fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SmsAuthDialog.newInstance(fragment.owner.authInfo)
                .setCallback(fragment.owner)
                .show(fragment.owner.getFragmentManager(), "dialog_sms_auth");
    }
}
