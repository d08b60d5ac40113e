/*
 * Routes a tap in the grid. With no action mode active, the item at that position is opened;
 * during an action mode, the tap selects the item instead.
 */
package norravio.android;

import android.view.View;
import android.widget.AdapterView;

class GridViewerItemClickListener implements AdapterView.OnItemClickListener {
    final NorravioGridViewer viewer;

    GridViewerItemClickListener(NorravioGridViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long viewId) {
        if (this.viewer.actionMode == null) {
            this.viewer.openItem(position);
        } else {
            this.viewer.selectItem(position);
        }
    }
}
