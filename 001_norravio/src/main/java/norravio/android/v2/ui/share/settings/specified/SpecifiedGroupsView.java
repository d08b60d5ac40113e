/*
 * The view contract for the specified-groups screen: show an empty state, or show the groups
 * loaded for a group id.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.v2.data.TeamGroups;
import norravio.android.v2.ui.base.BaseView2;

public interface SpecifiedGroupsView extends BaseView2<SpecifiedUsersPresenterContract> {

  void showEmpty();
  void showGroups(Long gid, TeamGroups teamGroups);

}
