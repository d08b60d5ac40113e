/*
 * Creates a WebPreviewPresenter for a new PreviewFileFragment, binds it to an empty FrameLayout,
 * and checks that getWeight reports zero when no page has loaded.
 */
package norravio.android.v2.ui.previewfile.webview;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import norravio.android.v2.ui.previewfile.PreviewFileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web preview's reading position, which the preview screen keeps when it is made again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebPreviewPresenterTest {

    @Test
    public void noPositionBeforeThePageHasLoaded() {
        WebPreviewPresenter presenter = new WebPreviewPresenter(new PreviewFileFragment());
        presenter.bindContainer(new FrameLayout(RuntimeEnvironment.getApplication()));
        // A delta of 0 demands exactly 0f.
        assertEquals(0f, presenter.getWeight(), 0f);
    }
}
