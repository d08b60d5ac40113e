/*
 * Checks that NorravioFile reads its hash from the JSON attribute string, and that setOtherAttr
 * replaces the parsed attributes, so a later getHash returns the new value rather than the one
 * read at construction.
 */
package norravio.android.dao;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;

@RunWith(RobolectricTestRunner.class)
// the object needs neither NorravioAppContext nor the database
@Config(application = android.app.Application.class)
public class NorravioObjectTest {

    @Test
    public void newAttributesReplaceTheOnesReadBefore() {
        // The sixth constructor argument is the JSON attribute string that the hash is read from;
        // the other values only fill in the object.
        NorravioFile file = new NorravioFile(1, NorravioPath.fromNorravioPath("/a.txt", null), NorravioTime.now(),
                1, 0L, "{\"hash\":\"old\"}", 3, NorravioTime.now());
        assertEquals("old", file.getHash());
        file.setOtherAttr("{\"hash\":\"new\"}");
        assertEquals("new", file.getHash());
    }
}
