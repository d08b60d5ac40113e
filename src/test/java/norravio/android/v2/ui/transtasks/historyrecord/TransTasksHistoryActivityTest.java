package norravio.android.v2.ui.transtasks.historyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import norravio.android.AppSession;
import norravio.android.R;
import norravio.android.v2.util.AppSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The job needs only the app's start steps AppSetup and AppSession, not NorravioAppContext.
@Config(application = Application.class)
public class TransTasksHistoryActivityTest {

    @Before
    public void startApp() {
        AppSetup.init(RuntimeEnvironment.getApplication());
        AppSession.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void emptyHistoryShowsNoTasks() throws Exception {
        TransTasksHistoryActivity activity = Robolectric.buildActivity(TransTasksHistoryActivity.class,
                TransTasksHistoryActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        ListView list = activity.findViewById(R.id.list_trans_tasks_history_list);
        assertNotNull(list);
        for (int i = 0; i < 50; i++) { // the history is read on the io scheduler
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(activity.getString(R.string.transfer_tasks_history_title), activity.getSupportActionBar().getTitle().toString());
    }
}
