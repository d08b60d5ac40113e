package norravio.android.v2.ui.share.settings.specified;

import norravio.android.v2.data.TeamGroups;

public interface UserGroupSelectionListener {
  void removeUser(String email);

  void addGroup(TeamGroups.Group group);

  void addUser(String email);

  void removeGroup(TeamGroups.Group group);
}
