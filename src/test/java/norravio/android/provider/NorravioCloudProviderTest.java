package norravio.android.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.database.Cursor;

import java.net.URI;

import norravio.android.AccountManager2;
import norravio.android.AppSession;
import norravio.android.NorravioGlobalHelper;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.SandboxDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The system file picker's calls on the app's documents provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the provider starts the session itself (AccountManager2.init), not NorravioAppContext
public class NorravioCloudProviderTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        NorravioGlobalHelper.instance().init(app);
        AppSession.getInstance().init(app);
        // no server answers here: the background refresh fails fast and the picker keeps the local rows
        AppSession.getInstance().setServerUri(URI.create("http://127.0.0.1:1"));
    }

    private NorravioCloudProvider provider() {
        // registered as the manifest registers it (exported, guarded by MANAGE_DOCUMENTS), as a documents provider must be
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("norravio.android.documents", 0);
        return Robolectric.buildContentProvider(NorravioCloudProvider.class).create(info).get();
    }

    @Test
    public void signedOutPickerGetsNoRoot() {
        Cursor roots = provider().queryRoots(null);
        assertEquals(0, roots.getCount());
    }

    @Test
    public void signedInPickerGetsOneRootListingTheAccountsSandboxes() throws Exception {
        AppSession session = AppSession.getInstance();
        session.setUserName("alice");
        session.setMachineName("phone");
        session.setToken("token");
        SandboxDao.insert(NorravioGlobalHelper.instance().getDB(), new NSSandbox("Docs", 11, 101, "alice",
                NSSandbox.Permission.READ_WRITE, false, false, true, "", true, null));
        SandboxDao.insert(NorravioGlobalHelper.instance().getDB(), new NSSandbox("Shared", 12, 102, "bob",
                NSSandbox.Permission.READ_ONLY, false, false, false, "", true, null));

        NorravioCloudProvider provider = provider();
        assertEquals(1, provider.queryRoots(null).getCount());
        String root = DocumentIds.buildDocumentId(AccountManager2.getInstance().getAccountName(), null, null);
        Cursor sandboxes = provider.queryChildDocuments(root, null, (String) null);
        assertEquals(2, sandboxes.getCount());
    }
}
