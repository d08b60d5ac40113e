/*
 * Mutable holder for a fragment, its tag, container id and state index; -1 means unset.
 */
package norravio.android.v2.util;

import androidx.fragment.app.Fragment;

public class FragmentRecord {
    public Fragment fragment;
    public String tag = null;
    public int containerId = -1;
    public int stateIndex = -1;
}
