package norravio.android.v2.util;

import androidx.fragment.app.Fragment;

/**
 * A simple holder class that keeps a Fragment together with a tag
 * and two index values.
 */
public class FragmentHolder {

    public Fragment fragment;
    public String tag;
    public int selectedIndex;
    public int targetIndex;

    public FragmentHolder() {
        this.fragment = null;
        this.tag = null;
        this.selectedIndex = -1;
        this.targetIndex = -1;
    }
}
