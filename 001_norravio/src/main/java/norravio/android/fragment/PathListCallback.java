/*
 * Callback interface receiving a list of NorravioPath objects in one call.
 */
package norravio.android.fragment;

import java.util.List;

import norravio.android.common.NorravioPath;

public interface PathListCallback {

    void onPathsSelected(List<NorravioPath> paths);

}
