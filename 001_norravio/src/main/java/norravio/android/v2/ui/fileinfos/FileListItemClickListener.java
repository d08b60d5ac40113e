/*
 * Handles taps in the file list. It records the tapped object as selected and saves the list's
 * scroll position and offset into the directory. It logs an analytics event when certain init
 * files are opened from a sandbox root, then passes the object to the fragment.
 */
package norravio.android.v2.ui.fileinfos;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import norravio.android.common.NorravioPath;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioObject;
import norravio.android.DatabaseManager;
import norravio.android.settings.GuideSettings;
import norravio.android.utils.Analytics;
import norravio.android.v2.data.TeamTrialRepository;

class FileListItemClickListener implements AdapterView.OnItemClickListener {
  final FileInfoFragment fragment;

  FileListItemClickListener(FileInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    NorravioObject object = (NorravioObject) fragment.adapter.getItem(position);
    fragment.setSelectedObject(object);
    Pair<Integer, Integer> firstPosition = fragment.getListPosition();
    fragment.directory.setFirstPosition(firstPosition.first);
    fragment.directory.setFirstPositionOffset(firstPosition.second);
    // This check applies only at a sandbox root while the trial state is 5. The default sandbox
    // checks default init files. A sandbox whose display name equals the shared guide setting
    // checks team init files. Any other sandbox logs nothing.
    if (
        DatabaseManager.getInstance().getTrialState() == 5
        && fragment.directory.getPath().isRoot()
    ) {
      NorravioPath rootPath = fragment.directory.getPath();
      NSSandbox sandbox = rootPath.getSandbox();
      if (sandbox.isDefault()) {
        NorravioPath objectPath = object.getPath();
        if (TeamTrialRepository.isDefaultInitFile(objectPath.getNorravioPath())) {
          Analytics.getInstance().logInitFileOpened(objectPath.getDisplayName());
        }
      } else if (sandbox.getDisplayName().equals(GuideSettings.getShareValue())) {
        NorravioPath objectPath = object.getPath();
        if (TeamTrialRepository.isTeamInitFile(objectPath.getNorravioPath())) {
          Analytics.getInstance().logInitFileOpened(objectPath.getDisplayName());
        }
      }
    }
    fragment.onItemClicked(object);
  }
}
