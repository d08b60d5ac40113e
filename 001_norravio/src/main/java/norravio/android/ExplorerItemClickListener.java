/*
 * Handles taps on the explorer list. Position 0 closes the explorer, and any other row fetches its
 * object from the list adapter and opens it through ExplorerService in the host activity.
 */
package norravio.android;

import android.view.View;
import android.widget.AdapterView;

import norravio.android.dao.NorravioObject;
import norravio.android.service.ExplorerService;

class ExplorerItemClickListener implements AdapterView.OnItemClickListener {
  final NorravioExplorer explorer;

  ExplorerItemClickListener(NorravioExplorer explorer) {
    this.explorer = explorer;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // the first row leaves the explorer
    if (position == 0) {
      explorer.finish();
      return;
    }
    // The cast relies on every row after the first holding a NorravioObject.
    NorravioObject object = (NorravioObject) explorer.listAdapter.getItem(position);
    ExplorerService.openObject(explorer.hostActivity, object);
  }
}
