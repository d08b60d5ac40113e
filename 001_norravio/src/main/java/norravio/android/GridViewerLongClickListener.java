/*
 * Long press on a grid item selects that item and then turns off long clicks on the whole grid.
 */
package norravio.android;

import android.view.View;
import android.widget.AdapterView;

class GridViewerLongClickListener implements AdapterView.OnItemLongClickListener {

    final NorravioGridViewer viewer;

    GridViewerLongClickListener(NorravioGridViewer norravioGridViewer) {
        this.viewer = norravioGridViewer;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        viewer.selectItem(position);
        // Once disabled, further long presses on the grid no longer reach this listener.
        viewer.gridView.setLongClickable(false);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
