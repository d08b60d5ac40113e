package norravio.android.fragment;

import norravio.android.common.NorravioPath;

public interface PathListener {
    void onPathRemoved(NorravioPath path);

    void onPathAdded(NorravioPath path);
}
