package norravio.android.v2.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page screen opens the address it is given, with its title. */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    @Test
    public void loadsGivenAddress() {
        H5Activity.start(RuntimeEnvironment.getApplication(), "http://127.0.0.1/help", "Help");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/help", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", activity.getTitle().toString());
    }
}
