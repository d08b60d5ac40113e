/*
 * Checks that both web screens load the address they are given: NorravioWebView through an extra
 * set directly on its intent, and NSThirdPartyMgrActivity through the intent its start helper
 * fires at a bare host. Each check reads the WebView shadow's last loaded URL, which records the
 * load call without fetching the page.
 */
package norravio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web screens load the page their caller names. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class WebScreensTest {

    @Test
    public void webViewLoadsTheGivenPage() {
        // The address goes in under the screen's own extra-key constant, so the test follows any
        // rename of the key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NorravioWebView.class)
                .putExtra(NorravioWebView.URL_TO_LOAD, "https://example.com/help.html");
        NorravioWebView screen = Robolectric.buildActivity(NorravioWebView.class, intent).setup().get();

        WebView page = screen.findViewById(R.id.ns_webview);
        // The WebView is found by its id in the screen's layout.
        assertEquals("https://example.com/help.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thirdPartyManagerLoadsTheGivenPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The boolean is passed through as given; only the loaded address is checked.
        NSThirdPartyMgrActivity.start(host, "https://example.com/apps", false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        NSThirdPartyMgrActivity screen = Robolectric.buildActivity(NSThirdPartyMgrActivity.class, intent).setup().get();

        // Reads the screen's webView field directly rather than looking the view up by id.
        assertEquals("https://example.com/apps", shadowOf(screen.webView).getLastLoadedUrl());
    }
}
