package norravio.android.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import norravio.android.AppSession;
import norravio.android.NorravioGlobalHelper;
import norravio.android.R;

/** The search box's keyword rules: words under two characters and double quotes are dropped and reported. */
@RunWith(RobolectricTestRunner.class)
// the keyword rules need the global helper's context, not NorravioAppContext, whose start can't run here
@Config(application = android.app.Application.class)
public class SearchKeywordTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppSession.getInstance().init(context);
        NorravioGlobalHelper.instance().init(context);
    }

    @Test
    public void validWordsAreKept() {
        DataManager.KeywordResult result = DataManager.checkQueryKeyword("annual report");
        assertEquals("annual report", result.keyword);
        assertNull(result.errorMsg);
        assertTrue(result.isValid);
    }

    @Test
    public void shortAndQuotedWordsAreReported() {
        DataManager.KeywordResult tooShort = DataManager.checkQueryKeyword("a");
        assertFalse(tooShort.isValid);
        assertEquals(context.getString(R.string.search_keyword_must_have_at_least_two_characters), tooShort.errorMsg);

        DataManager.KeywordResult quoted = DataManager.checkQueryKeyword("\"budget\"");
        assertEquals("budget", quoted.keyword);
        assertEquals(context.getString(R.string.search_double_quotes_is_ignored), quoted.errorMsg);

        DataManager.KeywordResult skipped = DataManager.checkQueryKeyword("budget x");
        assertEquals("budget", skipped.keyword);
        assertTrue(skipped.isValid);
        assertEquals(context.getString(R.string.search_skipped_and_keyword_must_have_at_least_two_characters, "x"),
                skipped.errorMsg);
    }

    @Test
    public void pathEntryTakesTheSameValidity() {
        assertTrue(new PathEntry("budget", "").isHidden);
        assertFalse(new PathEntry("b", "").isHidden);
    }
}
