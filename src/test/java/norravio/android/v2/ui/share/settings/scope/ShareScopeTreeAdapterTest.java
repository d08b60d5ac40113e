package norravio.android.v2.ui.share.settings.scope;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The share scope's tree: the root row's arrow only opens and closes the tree. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareScopeTreeAdapterTest {

    @Test
    public void rootRowTakesNoAddButtonFromARecycledRow() throws Exception {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        ShareScopeTreeAdapter adapter = new ShareScopeTreeAdapter(list, RuntimeEnvironment.getApplication(),
                Arrays.asList(new TreeNode2(1, 0, "Users"), new TreeNode2(2, 1, "Groups"), new TreeNode2(3, 1, "People")),
                3, null);
        View groupsRow = adapter.getView(1, null, list);
        View rootRow = adapter.getView(0, groupsRow, list); // the list hands the groups row back for the root
        assertFalse(rootRow.findViewById(R.id.id_treenode_icon).hasOnClickListeners());
    }
}
