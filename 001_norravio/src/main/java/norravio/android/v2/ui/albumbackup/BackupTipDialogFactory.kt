package norravio.android.v2.ui.albumbackup

/**
 * Returns a new BackupTipDialog on each call; only code in this module can construct the factory.
 */
class BackupTipDialogFactory internal constructor() {
    fun create(): BackupTipDialog {
        return BackupTipDialog()
    }
}
