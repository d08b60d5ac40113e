package norravio.android.v2.ui.share.settings.specified;

import norravio.android.v2.data.TeamGroups;

public interface SpecifiedSelectionListener {
    /**
     * 当一个用户被取消选择的时候，会调用此事件
     *
     * @param email 被取消选择用户的 email
     */
    void onUserDeselected(String email);

    /**
     * 当一个用户被选择的时候，会调用此事件
     *
     * @param email 被选择用户的 email
     */
    void onUserSelected(String email);

    /**
     * 当一个组被选择的时候，会调用此事件
     *
     * @param group 被选中的组
     */
    void onGroupSelected(TeamGroups.Group group);

    /**
     * 当一个组被取消选择的时候，会调用此事件
     *
     * @param group 被取消选择的组
     */
    void onGroupDeselected(TeamGroups.Group group);
}
