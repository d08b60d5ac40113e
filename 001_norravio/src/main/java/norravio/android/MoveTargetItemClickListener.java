/*
 * Handles item clicks in the move-target list: the first row finishes the activity, and any other
 * row passes its position to selectTarget.
 */
package norravio.android;

import android.view.View;
import android.widget.AdapterView;

class MoveTargetItemClickListener implements AdapterView.OnItemClickListener {

    final MoveObjectTo activity;

    MoveTargetItemClickListener(MoveObjectTo activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.finish();
        } else {
            activity.selectTarget(position);
        }
    }
}
