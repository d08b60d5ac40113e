package norravio.android.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search box's keyword rules: words of two characters or more are searched as they were typed. */
@RunWith(RobolectricTestRunner.class)
// a keyword that passes needs no message, so no context: a plain Application, since NorravioAppContext's start can't run here
@Config(application = android.app.Application.class)
public class SearchKeywordTest {

    @Test
    public void validWordsAreKept() {
        DataManager.KeywordResult result = DataManager.checkQueryKeyword("annual report");
        assertEquals("annual report", result.keyword);
        assertNull(result.errorMsg);
        assertTrue(result.isValid);
    }
}
