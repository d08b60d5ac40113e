/*
 * When run, sets the given loading layout's status to 0, while ShowLoadingRunnable sets it to 1.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.widget.LoadingLayout;

class HideLoadingRunnable implements Runnable {
    final FileInfosFragment fragment;
    final LoadingLayout layout;

    HideLoadingRunnable(FileInfosFragment fragment,
                        LoadingLayout layout){
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setStatus(0);
    }
}
