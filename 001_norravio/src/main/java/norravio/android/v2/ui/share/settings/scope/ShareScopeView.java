/*
 * Screen operations that the presenter and the tree listeners call: drawing either scope layout,
 * opening the group picker or the email dialog, and reporting a duplicate email.
 */
package norravio.android.v2.ui.share.settings.scope;

import io.zalmedor.appchooser.ui.base.BaseView;

import norravio.android.v2.data.PubObject;

public interface ShareScopeView extends BaseView<ShareScopePresenter> {

    void openGroupPicker();

    void showAclScope(PubObject pubObject);

    void showEmailDialog();

    void showTeamGroups(PubObject pubObject);

    void showUserExistsMessage(String email);
}
