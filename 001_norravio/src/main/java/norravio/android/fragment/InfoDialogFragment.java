/*
 * Shows a fixed title and message with a single OK button, whose null listener only closes the
 * dialog. The bundle that newInstance sets is empty, and onCreateDialog reads no arguments.
 */
package norravio.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;

/**
 * Tells the user that this month's traffic is used up.
 */
public class InfoDialogFragment extends DialogFragmentEx {

    public static InfoDialogFragment newInstance() {
        InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override public Dialog onCreateDialog(Bundle state) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(R.string.traffic_rate_exhausted);
        alertDialog.setMessage(R.string.traffic_rate_exhausted_message);
        alertDialog.setPositiveButton(R.string.OK, null);
        return alertDialog.create();
    }
}
