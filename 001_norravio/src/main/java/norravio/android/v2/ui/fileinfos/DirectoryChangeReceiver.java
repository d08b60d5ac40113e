/*
 * Broadcast receiver for directory changes. It reads a NorravioPath from the "dir_path" extra and,
 * when that path equals the path of the fragment's current directory, puts the fragment's
 * presenter view into the refreshing state.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import norravio.android.common.NorravioPath;
import norravio.android.utils.LogUtils;
import norravio.android.wxapi.QqShareHelper;

class DirectoryChangeReceiver extends BroadcastReceiver {
    final DirectoryFragment presenter;

    DirectoryChangeReceiver(DirectoryFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logNoopForClass(DirectoryFragment.class, QqShareHelper.decode(""));
        NorravioPath dirPath = (NorravioPath) intent.getParcelableExtra("dir_path");
        // equals is called on the current path, so a missing extra (null) does not match and
        // nothing happens. The cast requires mPresenter to implement FileInfoView.
        if (presenter.currentDirectory.getPath().equals(dirPath)) {
            ((FileInfoView) presenter.mPresenter)
                    .setRefreshing(true);
        }
    }
}
