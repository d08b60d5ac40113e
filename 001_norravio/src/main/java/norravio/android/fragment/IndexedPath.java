/*
 * Pairs an int index with a NorravioPath in final fields set once by the constructor, with no
 * checks on either value.
 */
package norravio.android.fragment;

import norravio.android.common.NorravioPath;

/**
 * A pair of an index and a path.
 */
final class IndexedPath {

    private final int index;
    private final NorravioPath path;

    public IndexedPath(int index, NorravioPath path) {
        this.index = index;
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public NorravioPath getPath() {
        return path;
    }
}
