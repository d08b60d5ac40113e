package norravio.android.v2.ui.fileproperties;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import norravio.android.R;
import norravio.android.dao.NSSandbox;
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
public class FilePropertiesActivityTest {

    @Before
    public void startApp() {
        AppSetup.init(RuntimeEnvironment.getApplication());
    }

    private FilePropertiesActivity launch(NSSandbox sandbox) {
        Intent intent = FilePropertiesIntentFactory.INSTANCE.createIntent(RuntimeEnvironment.getApplication(), sandbox);
        return Robolectric.buildActivity(FilePropertiesActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheLibraryItWasStartedFor() {
        NSSandbox sandbox = new NSSandbox("Team docs", 7L, 1L, "alice@example.com",
                NSSandbox.Permission.READ_WRITE, false, false, true, "Contracts and plans", true, null);
        FilePropertiesActivity activity = launch(sandbox);

        assertEquals("Team docs", ((TextView) activity.findViewById(R.id.tvFolderName)).getText().toString());
        assertEquals("Contracts and plans",
                ((TextView) activity.findViewById(R.id.tvFolderDescription)).getText().toString());
    }

    @Test
    public void libraryWithoutDescriptionSaysSo() {
        NSSandbox sandbox = new NSSandbox("Empty", 8L, 1L, "bob@example.com",
                NSSandbox.Permission.READ_ONLY, false, false, false, "", true, null);
        FilePropertiesActivity activity = launch(sandbox);

        assertEquals(activity.getString(R.string.text_content_sandbox_desc_none),
                ((TextView) activity.findViewById(R.id.tvFolderDescription)).getText().toString());
    }
}
