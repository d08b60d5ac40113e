/*
 * Checks the chooser's hand-off over the default EventBus. The test posts a sticky
 * ContactListHolder before building the activity and registers a Caller to receive the ContactMap
 * the activity posts back. It then passes one more item to removeItem and clicks the add view. The
 * sticky post has to come before the build so the activity can find the members as it starts. The
 * finally block unregisters and clears sticky events so later tests see an empty bus.
 */
package norravio.android.v2.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The contacts chooser starts from the members its caller posted and hands the chosen ones back on "add". */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class AddContactsActivityTest {

    /**
     * Collects each ContactMap posted on the bus while it is registered; the test expects exactly
     * one.
     */
    public static class Caller {
        final List<ContactMap> chosen = new ArrayList<>();

        @Subscribe
        public void onChosen(ContactMap map) {
            chosen.add(map);
        }
    }

    @Test
    public void postedAndPickedMembersAreHandedBack() {
        List<MultiItemEntity> members = new ArrayList<>();
        members.add(new ContactItem(null, 7L, "ann@team.example", "ann@team.example", 0));
        EventBus.getDefault().postSticky(new ContactListHolder(members));
        Caller caller = new Caller();
        EventBus.getDefault().register(caller);
        try {
            AddContactsActivity activity = Robolectric.buildActivity(AddContactsActivity.class).setup().get();
            activity.removeItem(new ContactItem(null, 8L, "bob@team.example", "bob@team.example", 0));
            activity.findViewById(R.id.tv_append).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(1, caller.chosen.size());
            // One posted member plus the one passed to removeItem gives two entries.
            assertEquals(2, caller.chosen.get(0).items.size());
            assertTrue(caller.chosen.get(0).items.containsKey("bob@team.example"));
        } finally {
            EventBus.getDefault().unregister(caller);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }
}
