package io.zalmedor.appchooser;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Told by the system chooser which app the user picked; remembers it for the file's MIME type.
 */
public class ChosenAppReceiver extends BroadcastReceiver {

    static final String EXTRA_MIME_TYPE = "io.zalmedor.appchooser.extra.MIME_TYPE";

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        String mimeType = intent.getStringExtra(EXTRA_MIME_TYPE);
        if (chosen != null && mimeType != null) {
            Injection.provideActivityInfosRepository(context).saveActivityInfo(mimeType, chosen);
        }
    }
}
