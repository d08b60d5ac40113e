/*
 * List click handler for MoveObjectTo: tapping position 0 finishes it, and any other position is
 * forwarded to selectItem with that position.
 */
package norravio.android;

import android.view.View;
import android.widget.AdapterView;

class MoveObjectItemClickListener implements AdapterView.OnItemClickListener {

    final MoveObjectTo moveObjectTo;

    MoveObjectItemClickListener(MoveObjectTo moveObjectTo) {
        this.moveObjectTo = moveObjectTo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            moveObjectTo.finish();
        } else {
            moveObjectTo.selectItem(position);
        }
    }
}
