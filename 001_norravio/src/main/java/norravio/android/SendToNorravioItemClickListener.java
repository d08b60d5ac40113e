/*
 * Reacts to taps in the send-to list. The first row closes the screen, and any other row is passed
 * to selectItem with its position.
 */
package norravio.android;

import android.view.View;
import android.widget.AdapterView;

class SendToNorravioItemClickListener implements AdapterView.OnItemClickListener {
    final SendToNorravio norravio;

    SendToNorravioItemClickListener(SendToNorravio norravio) {
        this.norravio = norravio;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            norravio.finish();
            return;
        }
        norravio.selectItem(position);
    }
}
