/*
 * Cancel tap for the send screen. The activity is finished first, and a toast is then shown using
 * the same activity as its context.
 */
package norravio.android;

import android.content.Context;
import android.view.View;

import norravio.android.utils.ToastUtils;

class SendToNorravioCancelClickListener implements View.OnClickListener {
    final SendToNorravio sendToNorravio;

    SendToNorravioCancelClickListener(SendToNorravio sendToNorravio) {
        this.sendToNorravio = sendToNorravio;
    }

    @Override
    public void onClick(View v) {
        this.sendToNorravio.finish();
        ToastUtils.showToast((Context) this.sendToNorravio);
    }
}
