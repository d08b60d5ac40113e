package norravio.android.v2.ui.fileinfos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.v2.util.AppSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The job needs only the app's first start step (AppSetup), not NorravioAppContext.
@Config(application = Application.class)
public class FileInfosActivityTest {

    @Before
    public void startApp() {
        AppSetup.init(RuntimeEnvironment.getApplication());
    }

    private static NorravioDirectory rootOf(String library) {
        NSSandbox sandbox = new NSSandbox(library, 11L, 1L, "alice@example.com",
                NSSandbox.Permission.READ_WRITE, false, false, true, "", true, null);
        return new NorravioDirectory(1L, NorravioPath.getRoot(sandbox), null, 1L, -1L, "", null);
    }

    private FileInfosActivity launch(NorravioDirectory directory) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileInfosActivity.class)
                .putExtra("extra_selected_directory", directory);
        return Robolectric.buildActivity(FileInfosActivity.class, intent).setup().get();
    }

    @Test
    public void rootFolderOpensAsOneTabWithItsList() {
        FileInfosActivity activity = launch(rootOf("Projects"));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertNotNull(activity.findViewById(R.id.list_file_infos));
    }

    @Test
    public void changeOfTheShownFolderReloadsIt() {
        NorravioDirectory directory = rootOf("Projects");
        FileInfosActivity activity = launch(directory);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_file_infos);
        refresh.setRefreshing(false);

        Intent changed = new Intent("norravio.android.READDB").putExtra("dir_path", directory.getPath());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(changed).size());
        RuntimeEnvironment.getApplication().sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(refresh.isRefreshing());
    }
}
