/*
 * Checks that NaturalOrderComparator orders names by the value of their embedded numbers, that
 * every NorravioObjectSort round-trips through its stored key, and that an unknown key is
 * rejected.
 */
package norravio.android.common.sort;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The file lists' sort rules: names with numbers in natural order, sort orders by their stored key. */
public class SortRulesTest {

    @Test
    public void numbersInNamesCompareByValue() {
        NaturalOrderComparator comparator = new NaturalOrderComparator();
        // Plain character order would put "photo10" first because '1' < '2'; comparing the digit
        // runs by value puts 2 before 10.
        assertTrue(comparator.compare("photo2.jpg", "photo10.jpg") < 0);
        assertTrue(comparator.compare("photo10.jpg", "photo2.jpg") > 0);
        // "007" is read as 7, which is less than 8; the leading zeros do not raise it.
        assertTrue(comparator.compare("v007", "v8") < 0);
    }

    @Test
    public void storedKeyGivesBackItsSortAndUnknownKeyFails() {
        for (NorravioObjectSort sort : NorravioObjectSort.values()) {
            // assertSame requires fromKey to return the very same constant, not just an equal one.
            assertSame(sort, NorravioObjectSort.fromKey(sort.getKey()));
        }
        try {
            NorravioObjectSort.fromKey("BY_COLOR");
            // fail() is reached only if fromKey returns instead of throwing.
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
