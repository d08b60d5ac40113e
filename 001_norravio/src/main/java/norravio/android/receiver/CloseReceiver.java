/*
 * Broadcast receiver bound to one activity: on any broadcast it is registered for, it logs the
 * activity's title under the activity's class name and finishes that activity.
 */
package norravio.android.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CloseReceiver extends BroadcastReceiver {

    public static final String BROADCAST_CLOSE = "norravio.android.CLOSE";

    private final Activity activity_;

    public CloseReceiver(Activity activity) {
        activity_ = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(activity_.getClass().getName(), "Activity closed: " + activity_.getTitle());
        activity_.finish();
    }
}
