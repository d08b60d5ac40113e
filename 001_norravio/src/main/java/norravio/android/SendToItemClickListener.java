/*
 * Handles list taps in the send-to screen: the row at position 0 finishes the activity, and every
 * other position is passed to openItem.
 */
package norravio.android;

import android.view.View;
import android.widget.AdapterView;

class SendToItemClickListener implements AdapterView.OnItemClickListener {
    final SendToNorravio sendTo;

    SendToItemClickListener(SendToNorravio sendToNorravio) {
        this.sendTo = sendToNorravio;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i == 0) {
            this.sendTo.finish();
        } else {
            this.sendTo.openItem(i);
        }
    }
}
