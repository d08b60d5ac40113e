package norravio.android.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import norravio.android.delegate.CloseReceiverDelegate;
import norravio.android.utils.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The close receivers finish the screen that registered them, on their action only. */
@RunWith(RobolectricTestRunner.class)
// The job does not need NorravioAppContext, whose start cannot run here.
@Config(application = android.app.Application.class)
public class CloseReceiverTest {

    @Test
    public void closeBroadcastFinishesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as NSActivity.onCreate joins it
        CloseReceiverDelegate.create(activity).onCreate(null);

        activity.sendBroadcast(new Intent("norravio.android.OTHER").setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        UIUtils.closeAllNSActivities(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moveDoneClosesTheMoveScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as MoveObjectTo registers it, and as it announces a finished move or copy
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        manager.registerReceiver(new MoveObjectCloseReceiver(activity),
                new IntentFilter(MoveObjectCloseReceiver.ACTION_MOVE_OBJECT_CLOSE));

        manager.sendBroadcast(new Intent(MoveObjectCloseReceiver.ACTION_MOVE_OBJECT_CLOSE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
