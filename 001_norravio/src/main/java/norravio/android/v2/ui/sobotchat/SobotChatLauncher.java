/*
 * Opens the chat screen through one lazily created shared instance.
 */
package norravio.android.v2.ui.sobotchat;

import android.content.Context;
import android.content.Intent;

public class SobotChatLauncher {

    private static final String EXTRA_KEY = "";

    private volatile static SobotChatLauncher instance;

    /**
     * Double-checked locking: the volatile field lets threads skip the lock once the instance is
     * set, and the second null check inside the lock stops two threads from each creating one.
     */
    public static SobotChatLauncher getInstance() {
        if (instance == null) {
            synchronized (SobotChatLauncher.class) {
                if (instance == null) {
                    instance = new SobotChatLauncher();
                }
            }
        }
        return instance;
    }

    public void startChat(Context context) {
        Intent activityInt = new Intent(context, SobotMainActivity.class);
        activityInt.putExtra(EXTRA_KEY, "");
        // NEW_TASK lets startActivity work when the context passed in is not an Activity, such as
        // an application context.
        activityInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityInt);
    }
}
