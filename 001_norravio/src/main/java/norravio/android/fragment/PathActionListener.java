/*
 * Callback with a primary and a secondary action, each of which receives a target NorravioPath.
 */
package norravio.android.fragment;

import norravio.android.common.NorravioPath;

public interface PathActionListener {

    void onPathAction(NorravioPath target);
    void onPathSecondary(NorravioPath target);
}
