/*
 * View contract that shows a group's loaded contents under its id, or an empty state, along with
 * ErrorView's error display.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.v2.data.TeamGroups;
import norravio.android.v2.ui.base.ErrorView;

public interface SpecifiedUsersView extends ErrorView<SpecifiedUsersPresenter> {

    void showGroups(Long groupId, TeamGroups teamGroups);

    void showEmptyState();
}
