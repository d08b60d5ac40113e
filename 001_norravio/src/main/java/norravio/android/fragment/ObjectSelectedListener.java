/*
 * Callback that receives the NorravioObject that was selected.
 */
package norravio.android.fragment;

import norravio.android.dao.NorravioObject;

public interface ObjectSelectedListener {

    void onObjectSelected(NorravioObject norravioObject);
}
