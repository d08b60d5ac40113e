package norravio.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void messageIntentPostsTheNotification() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, NotificationService.class)
                .setAction("norravio.android.server.action.NOTIFY_MESSAGE")
                .putExtra("extra.NOTIFICATION_TITLE", "Team space")
                .putExtra("extra.NOTIFICATION_CONTENT", "A file was shared with you");
        NotificationService service =
                Robolectric.buildIntentService(NotificationService.class, intent).create().get();
        service.onHandleIntent(intent);

        NotificationManager nm = context.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(814);
        assertNotNull(n);
        assertEquals("Team space", shadowOf(n).getContentTitle().toString());
        assertEquals("A file was shared with you", shadowOf(n).getContentText().toString());
    }
}
