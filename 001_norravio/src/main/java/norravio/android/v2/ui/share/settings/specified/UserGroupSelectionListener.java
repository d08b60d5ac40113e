package norravio.android.v2.ui.share.settings.specified;

import norravio.android.v2.data.TeamGroups;

/** The screen that keeps the chosen users and groups; it takes the tree's selection events. */
public interface UserGroupSelectionListener extends SpecifiedSelectionListener {
  void removeUser(String email);

  void addGroup(TeamGroups.Group group);

  void addUser(String email);

  void removeGroup(TeamGroups.Group group);

  @Override
  default void onUserSelected(String email) {
    addUser(email);
  }

  @Override
  default void onUserDeselected(String email) {
    removeUser(email);
  }

  @Override
  default void onGroupSelected(TeamGroups.Group group) {
    addGroup(group);
  }

  @Override
  default void onGroupDeselected(TeamGroups.Group group) {
    removeGroup(group);
  }
}
