package norravio.android.v2.ui.share.settings.specified;

import norravio.android.v2.data.TeamGroups;
import norravio.android.v2.ui.base.MessageView;

public interface SpecifiedView extends MessageView<SpecifiedPresenterContract> {
    /**
     * 展示共享组
     *
     * @param parentId 要设置显示内容的 Id
     * @param groups   获得的 TeamGroup 对象
     */
    void showTeamGroups(Long parentId, TeamGroups groups);

    /**
     * 显示空界面
     */
    void showEmpty();
}
