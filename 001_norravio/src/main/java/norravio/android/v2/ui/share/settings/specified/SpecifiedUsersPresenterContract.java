/*
 * A presenter contract that adds one operation: loading the groups for a given group id.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.v2.ui.base.BasePresenter;

public interface SpecifiedUsersPresenterContract extends BasePresenter {
  void loadGroups(Long gid);
}
