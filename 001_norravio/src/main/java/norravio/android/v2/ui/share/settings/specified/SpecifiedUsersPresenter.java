/*
 * Presenter contract: load a group's contents by id, with error handling inherited from
 * ErrorHandler.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.v2.ui.base.ErrorHandler;

public interface SpecifiedUsersPresenter extends ErrorHandler {
    void loadGroup(Long groupId);
}
