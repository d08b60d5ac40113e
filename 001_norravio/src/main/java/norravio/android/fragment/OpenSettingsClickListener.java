/*
 * Dialog click listener that starts an activity from the owner fragment's context. It uses an
 * action string from WorkStrings.decode and adds no data or extras.
 */
package norravio.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import norravio.android.work.WorkStrings;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {

    final DialogFragment owner;

    OpenSettingsClickListener(DialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a context that is not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(WorkStrings.decode(""));
        this.owner.getContext().startActivity(intent);
    }
}
