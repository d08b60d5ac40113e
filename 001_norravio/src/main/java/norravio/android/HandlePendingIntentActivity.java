/*
 * Opened from a notification's PendingIntent, this activity forwards the user to the screen named
 * in EXTRA_TARGET_ACTIVITY. A logged-out user goes to ScenarioSubway. With a passcode set, the
 * target is resolved in onCreate and kept in targetActivity, then launched from onActivityResult
 * after PasscodeActivity reports an unlock under request code 100. Otherwise the target starts at
 * once with CLEAR_TOP, and this activity finishes.
 */
package norravio.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.ProcessAbortException;
import norravio.android.common.exceptions.RemoteException;
import norravio.android.v2.ui.transtasks.historyrecord.TransTasksHistoryActivity;

/**
 * This class is used for processing PendingIntent from notification
 * Will redirect activity to the notification target after some checks
 * And will clear all former opened window
 */
public class HandlePendingIntentActivity extends Activity {

    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_TARGET_ACTIVITY = "target_activity";
    /**
     * Resolved in onCreate and read again in onActivityResult after the unlock screen returns.
     */
    private Class<?> targetActivity = null;

    /** The notification's way back to the home screen (where the transfer list is), through the checks here. */
    public static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, HandlePendingIntentActivity.class);
        intent.putExtra(EXTRA_TARGET_ACTIVITY, "NorravioHome");
        // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls share one PendingIntent and
        // only replace its extras. FLAG_IMMUTABLE stops the receiver from changing them.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SessionManager.getInstance().isLoggedIn()) {
            String strTargetActivity = getIntent().getStringExtra(EXTRA_TARGET_ACTIVITY);
            // Two names are recognised: the literal home name, and a decoded name that maps to the
            // transfer history screen.
            if(strTargetActivity.equals("NorravioHome")){
                targetActivity=NorravioHome.class;
            }else if(ProcessAbortException.decodeString("").equals(strTargetActivity)){
                targetActivity=TransTasksHistoryActivity.class;
            }
            // Any unrecognised name throws, with the name appended to the message.
            if (targetActivity == null) {
                throw new FatalException(new StringBuilder()
                        .append(RemoteException.decodeString(""))
                        .append(strTargetActivity)
                        .toString());
            }
            if (SessionManager.getInstance().isPasscodeSet()) {
                // This activity stays open until request 100 comes back to onActivityResult.
                PasscodeActivity.startUnlock(this, 100);
            } else {
                Intent i = new Intent(this, targetActivity);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(i);
                finish();
            }
        } else {
            Intent i = new Intent(this, ScenarioSubway.class);
            this.startActivity(i);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity finishes for every result of request 100. The target is started only on
        // RESULT_OK, and without CLEAR_TOP.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Unlocked. We can start the activity from where we left.
                this.startActivity(new Intent(this, targetActivity));
            }
            this.finish();
        }
    }


}
