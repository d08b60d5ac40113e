/*
 * Holder for a list of paths, set by the package-private constructor. getPaths returns that same
 * list object rather than a copy.
 */
package norravio.android.fragment;

import java.util.List;

import norravio.android.common.NorravioPath;

/**
 * Holds a list of paths.
 */
public class PathListHolder {

    private List<NorravioPath> paths;

    PathListHolder(List<NorravioPath> paths) {
        this.paths = paths;
    }

    public List<NorravioPath> getPaths() {
        return paths;
    }
}
