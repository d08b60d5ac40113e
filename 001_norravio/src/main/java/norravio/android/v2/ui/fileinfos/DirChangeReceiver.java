/*
 * Broadcast receiver for directory-change intents. It compares the "dir_path" extra with the
 * owning fragment's current directory path, and on a match it puts the presenter into its loading
 * state.
 */
package norravio.android.v2.ui.fileinfos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import norravio.android.common.NorravioPath;
import norravio.android.utils.Logger;
import norravio.android.v2.constants.PathConstants;

class DirChangeReceiver extends BroadcastReceiver {
    final FileInfosFragment owner;

    DirChangeReceiver(FileInfosFragment fileInfosFragment) {
        this.owner = fileInfosFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.warn(FileInfosFragment.class, PathConstants.xorDecode(""));
        NorravioPath norravioPath = (NorravioPath) intent.getParcelableExtra("dir_path");
        // Broadcasts about other directories are ignored. Only the directory this fragment shows
        // triggers the loading state.
        if (this.owner.directory.getPath().equals(norravioPath)) {
            this.owner.mPresenter.setLoading(true);
        }
    }
}
