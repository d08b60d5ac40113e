/*
 * Opens the file-info screen for a sandbox by starting FileInfosActivity with the fragment's
 * context and the path SandboxUtils derives from the NSSandbox.
 */
package norravio.android.albumbackup

import norravio.android.dao.NSSandbox
import norravio.android.utils.SandboxUtils
import norravio.android.v2.ui.fileinfos.FileInfosActivity
import rx.functions.Action1
import norravio.android.v2.ui.albumbackup.AlbumBackupFragment

/**
 * 打开文件信息页面
 */
internal class OpenFileInfoAction(private val fragment: AlbumBackupFragment) : Action1<NSSandbox?> {
    override fun call(nsSandbox: NSSandbox?) {
        // A null sandbox is ignored and nothing opens.
        if (nsSandbox != null) {
            FileInfosActivity.start(
                fragment.getContext(),
                SandboxUtils.getPath(nsSandbox)
            )
        }
    }
}
