/*
 * Builds one of two alert dialogs after a failed network operation, choosing between them at
 * creation time by whether Wi-Fi is connected. With Wi-Fi up, it shows a connection error with a
 * single OK button handled by DialogDismissClickListener2. Without Wi-Fi, it says the operation
 * needs a network and offers a button that opens settings, plus a cancel button.
 */
package norravio.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;
import norravio.android.utils.ConnectionUtils;

public class ConnectionErrorDialogFragment extends DialogFragmentEx {

    public static ConnectionErrorDialogFragment newInstance() {
        Bundle arguments = new Bundle();
        ConnectionErrorDialogFragment fragment = new ConnectionErrorDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override public Dialog onCreateDialog(Bundle state) {
        if(ConnectionUtils.isWifiConnected(getContext())){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.connection_error);
            alertDialog.setMessage(R.string.operation_failed_can_not_connect_to_server);
            alertDialog.setPositiveButton(R.string.OK, new DialogDismissClickListener2(this));
            return alertDialog.create();
        }else{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle(R.string.wireless_network_setting_wrong);
            alertDialog.setMessage(R.string.this_operation_needs_network);
            alertDialog.setPositiveButton(R.string.setting, new OpenSettingsClickListener(this));
            // A null listener leaves the cancel button with the dialog's default behaviour, which
            // closes it.
            alertDialog.setNegativeButton(R.string.cancel, null);
            return alertDialog.create();
        }
    }
}
