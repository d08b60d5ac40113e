/*
 * Walks the chooser flow for a text file. With nothing remembered, load starts a system chooser
 * around a VIEW intent typed text/plain that excludes the given component. Handing the chosen
 * component to ChosenAppReceiver stores it for that type, so the next load starts that viewer
 * directly with a data URI. After the stored activity infos are deleted, the chooser comes back.
 * Each getNextStartedActivity call takes the next started intent off the shadow, so the three
 * checks see the three loads in order.
 */
package io.zalmedor.appchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Opening a file with another app: the system chooser first, then the app the user picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppChooserTest {

    @Test
    public void chooserPickIsRememberedForTheType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getFilesDir(), "notes.txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("hello");
        }
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("text/plain");
        // Registers the viewer with a filter for VIEW on text/plain, so the shadow package manager
        // resolves it for this file's type.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        ComponentName excluded = new ComponentName("norravio.android", "norravio.android.NorravioTextEditor");

        AppChooser.from(activity).file(file).authority("norravio.android.FileProvider")
                .excluded(excluded).requestCode(7).load();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", target.getType());
        assertEquals(excluded, chooser.getParcelableArrayExtra(Intent.EXTRA_EXCLUDE_COMPONENTS)[0]);

        // Calls the receiver directly with the picked component and the mime type the pick should
        // be stored under.
        new ChosenAppReceiver().onReceive(activity, new Intent()
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, viewer)
                .putExtra(ChosenAppReceiver.EXTRA_MIME_TYPE, "text/plain"));

        AppChooser.from(activity).file(file).authority("norravio.android.FileProvider").requestCode(7).load();
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(viewer, direct.getComponent());
        assertNotNull(direct.getData());

        // Clearing the repository removes the remembered pick, so the next load falls back to the
        // chooser.
        Injection.provideActivityInfosRepository(activity).deleteAllActivityInfos();
        AppChooser.from(activity).file(file).authority("norravio.android.FileProvider").requestCode(7).load();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
