/*
 * Callback interface receiving an int position together with a NorravioPath.
 */
package norravio.android.fragment;

import norravio.android.common.NorravioPath;

public interface PathActionCallback {

     void onPathAction(int position, NorravioPath path);
}
