/*
 * Presenter contract for the share-scope screen. It exposes the PubObject being shared, its ACL
 * type, the user email and group lists, and the TreeNode2 rows built from them. It also covers
 * refreshing, adding users by email and removing rows by position.
 */
package norravio.android.v2.ui.share.settings.scope;

import io.zalmedor.appchooser.ui.base.BasePresenter;

import java.util.List;

import norravio.android.v2.data.PubObject;

public interface ShareScopeContract extends BasePresenter {

    /**
     * 刷新当前数据
     */
    void refresh();

    /**
     * 获取发布对象
     */
    PubObject getPubObject();

    /**
     * 加入权限列表
     */
    void applyAclLists(List<String> aclists, List<PubObject.Group> groups);

    /**
     * 设置权限类型
     */
    void setAclType(Integer acl);

    /**
     * 构造 目录树
     */
    List<TreeNode2> buildRows();

    /**
     * 移除指定项
     */
    void removeRow(int position);

    /**
     * 添加用户
     */
    void addUser(String email);

    /**
     * 用户邮件
     */
    List<String> getUserEmails();

    /**
     * 获取群组
     */
    List<PubObject.Group> getGroups();
}
