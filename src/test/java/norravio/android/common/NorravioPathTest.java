/*
 * Plain JVM checks of NorravioPath, with no Android runtime: a trailing slash is dropped, parents
 * are found up to the root, isParent works with its include-self flag, and buildAndCheckPath
 * refuses child names that are not a single usable name. path() builds every path with a null
 * second argument.
 */
package norravio.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Paths inside a sandbox: parents, children and the names an object may take. */
public class NorravioPathTest {

    private static NorravioPath path(String p) {
        return NorravioPath.fromNorravioPath(p, null);
    }

    @Test
    public void parentsAndAncestors() {
        // The trailing slash is dropped, so "/docs/" and "/docs" give the same path.
        NorravioPath docs = path("/docs/");
        assertEquals("/docs", docs.getNorravioPath());
        assertTrue(docs.getParent().isRoot());
        // The root has no parent: the result is null, not the root itself.
        assertNull(path("/").getParent());
        assertTrue(docs.isParent(path("/docs/a/b.txt"), false));
        // "/docsX" starts with the text "/docs" but is a sibling, so the check compares whole path
        // segments, not string prefixes.
        assertFalse(docs.isParent(path("/docsX/b.txt"), false));
        assertFalse(docs.isParent(docs, false));
        // A second argument of true lets a path count as its own parent; false, as in the line
        // above, does not.
        assertTrue(docs.isParent(docs, true));
        assertTrue(path("/").isParent(docs, false));
    }

    @Test
    public void childNamesAreChecked() {
        NorravioPath docs = path("/docs");
        // The name keeps its case in the path, while getFileExtension gives "pdf" in lower case.
        assertEquals("/docs/Report.PDF", NorravioPath.buildAndCheckPath(docs, "Report.PDF").getNorravioPath());
        assertEquals("pdf", NorravioPath.buildAndCheckPath(docs, "Report.PDF").getFileExtension());
        // A slash would make two levels, ".." would climb out of the folder, and a blank name is
        // refused; each gives null instead of throwing.
        assertNull(NorravioPath.buildAndCheckPath(docs, "a/b"));
        assertNull(NorravioPath.buildAndCheckPath(docs, ".."));
        assertNull(NorravioPath.buildAndCheckPath(docs, "  "));
    }
}
