package norravio.android.recommendapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import norravio.android.NorravioAppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start registers the recommended viewers, so a Markdown file finds its app. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppHelperTest {

    @Test
    public void appStartRegistersTheRecommendables() {
        // Robolectric has run NorravioAppContext.onCreate, which calls RecommendAppHelper.init()
        assertSame(RuntimeEnvironment.getApplication(), NorravioAppContext.appContext);
        assertNotNull(RecommendAppHelper.INSTANCE.findRecommendApp("notes.md"));
    }
}
