/*
 * When run, sets the given loading layout's status to 1, while HideLoadingRunnable sets it to 0.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.widget.LoadingLayout;

class ShowLoadingRunnable implements Runnable {
    final FileInfosFragment fragment;
    final LoadingLayout layout;


    ShowLoadingRunnable(FileInfosFragment fragment,
                        LoadingLayout layout){
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setStatus(1);
    }
}
