/*
 * Contract the share scope view uses to read and change the PubObject being edited: setting an
 * ACL, replacing or editing the email and group lists, and building the tree nodes that show them.
 */
package norravio.android.v2.ui.share.settings.scope;

import io.zalmedor.appchooser.ui.base.BasePresenter;

import java.util.List;

import norravio.android.v2.data.PubObject;

public interface ShareScopePresenter extends BasePresenter {

    void refresh();

    PubObject getPubObject();

    void setSpecified(List<String> userEmails, List<PubObject.Group> groups);

    void updateAcl(Integer pubAcl);

    List<TreeNode2> getTreeNodes();

    void removeItem(int key);

    void addUser(String email);

    List<String> getUserEmails();

    List<PubObject.Group> getGroups();
}
