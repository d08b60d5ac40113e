/*
 * The view side of the share-scope settings screen: add an email, add or remove a PubObject, and
 * select or deselect all entries.
 */
package norravio.android.v2.ui.share.settings.scope;

import io.zalmedor.appchooser.ui.base.BaseView;

import norravio.android.v2.data.PubObject;

public interface ScopeSettingsView extends BaseView<ShareScopeContract> {

  void addEmail(String email);

  void addPubObject(PubObject pubObject);

  void removePubObject(PubObject pubObject);

  void selectAll();

  void deselectAll();
}
