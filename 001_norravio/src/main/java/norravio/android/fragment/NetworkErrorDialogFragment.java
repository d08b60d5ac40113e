/*
 * Builds one of two connection-error alerts, chosen by whether Wi-Fi is connected at the moment
 * the dialog is created.
 */
package norravio.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;
import norravio.android.utils.NetworkUtils;

public class NetworkErrorDialogFragment extends DialogFragmentEx {
    public static NetworkErrorDialogFragment newInstance() {
        Bundle args = new Bundle();
        NetworkErrorDialogFragment dialog = new NetworkErrorDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With Wi-Fi up, the alert reports a server connection failure and has a single OK button.
        // Otherwise it offers network settings plus a cancel button, whose null listener just lets
        // the alert close.
        if (NetworkUtils.isWifiConnected(getContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.connection_error);
            builder.setMessage(R.string.operation_failed_can_not_connect_to_server);
            builder.setPositiveButton(R.string.OK, new DismissClickListener(this));
            return builder.create();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.wireless_network_setting_wrong);
        builder.setMessage(R.string.this_operation_needs_network);
        builder.setPositiveButton(R.string.setting, new OpenSettingsClickListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }
}
