/*
 * Cancel listener that stops the explorer's loading when the user dismisses the dialog, for
 * example with the back key.
 */
package norravio.android;

import android.content.DialogInterface;

class ExplorerCancelListener2 implements DialogInterface.OnCancelListener {

    final NorravioExplorer explorer;

    ExplorerCancelListener2(NorravioExplorer explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        explorer.cancelLoading();
    }
}
