/*
 * Runnable that builds the album guide dialog and anchors it to the fragment's enableBackup
 * button. It attaches an OpenSettingsListener callback and shows the dialog under the tag
 * dialog_album_guide.
 */
package norravio.android.albumbackup

import android.widget.Button
import norravio.android.R
import norravio.android.v2.ui.albumbackup.AlbumBackupFragment

/**
 * 显示引导对话框任务
 */
internal class ShowGuideDialogRunnable(private val fragment: AlbumBackupFragment) : Runnable {
    override fun run() {
        val dialog = GuideDialogCompanion.createGuideDialog()
        // The cast requires the cached enableBackup view to be a Button.
        val button = fragment.findCachedViewById(R.id.enableBackup) as Button
        
        dialog
            .setTargetView(button)
            .setCallback(OpenSettingsListener(this))
            .show(fragment.fragmentManager, "dialog_album_guide")
    }
}
