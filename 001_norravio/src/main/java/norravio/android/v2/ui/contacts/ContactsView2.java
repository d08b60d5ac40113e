/*
 * View callbacks for the contact screen: add or remove one adapter entity, or show tree items and
 * remove contacts, both passed as maps keyed by string.
 */
package norravio.android.v2.ui.contacts;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;

public interface ContactsView2 {
    void addItem(MultiItemEntity item);
    void removeItem(MultiItemEntity removeItem);

    void showItems(HashMap<String, ContactTreeItem> items);
    void removeItems(HashMap<String, ContactItem> removeContacts);
}
