/*
 * Exercises ShareMenuHelper through PopupMenuClickListener. Rows are added to the helper either
 * directly or through FileInfosFragment's onMenuRequested. A click carrying a menu id is matched
 * to the helper's row and handed to the owner's onMenuItemSelected as a MenuEntry with that row's
 * id, title and icon. The owner records each entry and returns true only for position 3. The click
 * listener returns that result, and returns false without calling the owner when the id matches no
 * row.
 */
package norravio.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import norravio.android.v2.ui.fileinfos.FileInfosFragment;

/** A row the menu owner adds as (group, id, title, icon) reaches it again, by id, when it is picked. */
@RunWith(RobolectricTestRunner.class)
// the menu helper needs no NorravioAppContext, whose start can't run here
@Config(application = android.app.Application.class)
public class ShareMenuHelperTest {

    /**
     * Entries in the order the owner got them; JUnit makes a fresh test instance for each test, so
     * every test starts with an empty list.
     */
    private final List<MenuEntry> picked = new ArrayList<>();

    private final OnItemActionListener owner = new OnItemActionListener() {
        @Override
        public boolean onMenuItemSelected(MenuEntry item, PositionHolder holder) {
            picked.add(item);
            // Both tests give the helper a holder at position 3, so each matched click returns
            // true through this line.
            return holder.position == 3;
        }

        @Override
        public void onMenuRequested(ShareMenuHelper shareMenuHelper, PositionHolder holder) {
        }
    };

    @Test
    public void pickedRowGoesToTheOwnerWithItsIdAndIcon() {
        ShareMenuHelper helper = new ShareMenuHelper(RuntimeEnvironment.getApplication(), owner, new PositionHolder(3));
        helper.addItem(0, 7, "Rename", 1234);
        helper.addItem(1, 8, "Delete", 5678);
        PopupMenuClickListener clicks = new PopupMenuClickListener(helper);

        assertTrue(clicks.onMenuItemClick(new RoboMenuItem(8)));
        assertEquals(1, picked.size());
        assertEquals(8, picked.get(0).getId());
        assertEquals(5678, picked.get(0).getIcon());
        assertEquals("Delete", picked.get(0).getTitle());

        // Id 99 was never added, so the listener returns false and the owner is not called,
        // leaving one recorded entry.
        assertFalse(clicks.onMenuItemClick(new RoboMenuItem(99)));
        assertEquals(1, picked.size());
    }

    @Test
    public void folderListRowsComeBackAsRenameAndDelete() {
        ShareMenuHelper helper = new ShareMenuHelper(RuntimeEnvironment.getApplication(), owner, new PositionHolder(3));
        new FileInfosFragment().onMenuRequested(helper, new PositionHolder(3));
        PopupMenuClickListener clicks = new PopupMenuClickListener(helper);

        // FileInfosFragment's rows use ids 1 and 2, picked here in that order, so picked holds
        // Rename and then Delete.
        assertTrue(clicks.onMenuItemClick(new RoboMenuItem(1)));
        assertTrue(clicks.onMenuItemClick(new RoboMenuItem(2)));
        assertEquals("Rename", picked.get(0).getTitle());
        assertEquals("Delete", picked.get(1).getTitle());
    }
}
