package norravio.android.v2.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web page screen opens the address it is given, with its title. */
@RunWith(RobolectricTestRunner.class)
// The web page screen needs no signed-in session, so it runs without the app's NorravioAppContext.
@Config(application = android.app.Application.class)
public class H5ActivityTest {

    @Test
    public void loadsGivenAddress() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        H5Activity.start(caller, "http://127.0.0.1/help", "Help");
        Intent started = shadowOf(caller).getNextStartedActivity();
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/help", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", activity.getTitle().toString());
    }
}
