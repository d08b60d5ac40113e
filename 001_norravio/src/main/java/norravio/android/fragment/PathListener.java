/*
 * Callbacks for adding, removing and opening NorravioPath values, plus a result that carries one
 * path.
 */
package norravio.android.fragment;

import norravio.android.common.NorravioPath;

public interface PathListener {
    void onPathRemoved(NorravioPath path);

    void onPathAdded(NorravioPath path);

    void openPath(NorravioPath path);

    void onResult(NorravioPath path);
}
