/*
 * Holds the list of NorravioPath values given at construction and returns that same list
 * reference.
 */
package norravio.android.fragment;

import java.util.List;

import norravio.android.common.NorravioPath;

public class PathList {
    private List<NorravioPath> paths;

    PathList(List<NorravioPath> paths) {
        this.paths = paths;
    }

    public List<NorravioPath> getPaths() {
        return paths;
    }
}
