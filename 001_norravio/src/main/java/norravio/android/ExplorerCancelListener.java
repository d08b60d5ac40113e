/*
 * When the explorer's loading dialog is cancelled, for example with the back key, this stops the
 * explorer's current load.
 */
package norravio.android;

import android.content.DialogInterface;

class ExplorerCancelListener implements DialogInterface.OnCancelListener {
    final NorravioExplorer explorer;

    ExplorerCancelListener(NorravioExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.explorer.cancelLoading();
    }
}
