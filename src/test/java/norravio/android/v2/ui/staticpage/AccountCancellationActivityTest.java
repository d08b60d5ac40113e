package norravio.android.v2.ui.staticpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import norravio.android.R;
import norravio.android.v2.ui.sobotchat.SobotMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The account cancellation page: its notice, and its menu entry to the customer service chat. */
@RunWith(RobolectricTestRunner.class)
// The screen needs none of NorravioAppContext's start (which fails on a hidden service name).
@Config(application = Application.class)
public class AccountCancellationActivityTest {

    @Test
    public void showsNoticeAndOpensCustomerService() {
        AccountCancellationActivity activity =
                Robolectric.buildActivity(AccountCancellationActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.tvContent_1);
        assertTrue(content.getText().length() > 0);

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_online_customer_service)));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(SobotMainActivity.class.getName(), chat.getComponent().getClassName());
    }
}
