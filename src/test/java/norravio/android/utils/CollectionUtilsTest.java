/*
 * Checks that CollectionUtils.toArray turns a two-item list into a String array in the same order.
 */
package norravio.android.utils;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class CollectionUtilsTest {
    @Test
    public void aListOfStringsBecomesAStringArray() {
        String[] names = new CollectionUtils().toArray(Arrays.asList("a", "b"), String.class);
        assertArrayEquals(new String[] {"a", "b"}, names);
    }
}
