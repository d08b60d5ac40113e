package norravio.android.v2.ui.share.settings.specified;

import norravio.android.v2.ui.base.ErrorPresenter;

public interface SpecifiedPresenterContract extends ErrorPresenter {
    /**
     * 加载共享组，teamId 为默认值（{@link norravio.android.v2.ui.share.ShareConstants#DEFAULT_ID}）时加载顶层共享组
     *
     * @param teamId team Id
     */
    void loadTeamGroups(Long teamId);
}
