/*
 * On a long press in the grid viewer, selects the pressed item and stops the grid from taking
 * further long clicks.
 */
package norravio.android;

import android.view.View;
import android.widget.AdapterView;

class GridLongClickListener implements AdapterView.OnItemLongClickListener {
    final NorravioGridViewer viewer;

    GridLongClickListener(NorravioGridViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.viewer.selectItem(position);
        // After this the grid ignores long presses until something turns long-click back on.
        // Returning true consumes the event, so no normal item click follows.
        this.viewer.gridView.setLongClickable(false);
        return true;
    }
}
