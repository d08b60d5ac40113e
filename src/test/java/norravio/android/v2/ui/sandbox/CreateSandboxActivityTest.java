/*
 * Builds CreateSandboxActivity from the intents CreateSandboxIntents makes. The share variant is
 * checked for its title and for how typing in the name and address fields switches the confirm and
 * add views on and off. The upload variant is used to reach its CreateSandboxFragment2 and feed it
 * a server error. Each check types into an EditText and reads isEnabled right after, so the
 * enabling has to happen synchronously in the text listeners.
 */
package norravio.android.v2.ui.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import norravio.android.R;
import norravio.android.v2.data.remote.api.ServerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Creating a shared sandbox: the screen asks for members, and a name and a well-formed address enable their buttons. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class CreateSandboxActivityTest {

    @Test
    public void shareSandboxAsksForMembersAndEnablesButtonsOnInput() {
        ActivityController<CreateSandboxActivity> controller = Robolectric.buildActivity(CreateSandboxActivity.class,
                CreateSandboxIntents.INSTANCE.createShareSandboxIntent(RuntimeEnvironment.getApplication(), true));
        CreateSandboxActivity activity = controller.setup().get();
        assertEquals(activity.getString(R.string.create_share_sandbox), activity.getSupportActionBar().getTitle().toString());

        TextView confirm = activity.findViewById(R.id.tv_confirm);
        ((EditText) activity.findViewById(R.id.et_sandbox_name)).setText("Reports");
        assertTrue(confirm.isEnabled());
        ((EditText) activity.findViewById(R.id.et_sandbox_name)).setText("");
        // Clearing the name must disable confirm again, so the check runs both ways rather than as
        // a one-time switch.
        assertFalse(confirm.isEnabled());

        assertNotNull(activity.findViewById(R.id.rv_contacts));
        TextView add = activity.findViewById(R.id.tv_add_contacts);
        ((EditText) activity.findViewById(R.id.et_contracts_email)).setText("ann@team.example");
        assertTrue(add.isEnabled());
        controller.destroy();
    }

    @Test
    public void serverErrorOnCreateTellsCreationFailed() {
        CreateSandboxActivity activity = Robolectric.buildActivity(CreateSandboxActivity.class, CreateSandboxIntents.INSTANCE
                .createUploadIntent(RuntimeEnvironment.getApplication(), Uri.parse("content://docs/tree/1"))).setup().get();
        CreateSandboxFragment2 fragment = (CreateSandboxFragment2) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // A ServerException built from a code and two empty strings is still expected to produce
        // the generic creation-failed toast.
        fragment.showCreateError(new ServerException("QuotaExceeded", "", ""));
        assertEquals(activity.getString(R.string.create_failed_hint), ShadowToast.getTextOfLatestToast());
    }
}
