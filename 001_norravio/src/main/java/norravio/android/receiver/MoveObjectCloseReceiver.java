/*
 * Adds a public broadcast action string to CloseReceiver; the constructor passes the Activity
 * straight to the superclass.
 */
package norravio.android.receiver;

import android.app.Activity;

public class MoveObjectCloseReceiver extends CloseReceiver {

    public static final String ACTION_MOVE_OBJECT_CLOSE = "norravio.android.MOVE_OBJECT_CLOSE";

    public MoveObjectCloseReceiver(Activity activity) {
        super(activity);
    }

}
