package norravio.android.v2.ui.share.settings.specified;

import norravio.android.v2.ui.base.BasePresenter2;

public interface SpecifiedUsersPresenterContract extends BasePresenter2 {
  void loadGroups(Long gid);
}
