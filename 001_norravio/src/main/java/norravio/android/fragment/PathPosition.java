/*
 * Immutable pair that holds a list position together with a NorravioPath. Both values are fixed at
 * construction.
 */
package norravio.android.fragment;

import norravio.android.common.NorravioPath;

final class PathPosition {
    private final int position;
    private final NorravioPath path;

    public PathPosition(int position, NorravioPath path) {
        this.position = position;
        this.path = path;
    }

    public int getPosition() {
        return this.position;
    }

    public NorravioPath getPath() {
        return this.path;
    }
}
