/*
 * Backs a checkable contact list. The constructor copies the given contacts and seeds a
 * position-to-checked map from the owning fragment's contacts collection. getView binds each row's
 * nickname, account and check state, and gives every checkbox its row position as a tag plus an
 * AccountCheckListener built around this adapter.
 */
package norravio.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.R;
import norravio.android.common.Contacts;
import norravio.android.utils.CollectionUtils;

class ContactsAdapter extends BaseAdapter {
    final ContactsListFragment owner;
    private List<Contacts.Contact>          contacts;
    /**
     * Keyed by list position, not by contact; the constructor fills it with one entry per
     * position.
     */
    Map<Integer, Boolean>           checkedMap;

    public ContactsAdapter(ContactsListFragment contactPickerFragment, List list) {
        this.owner = contactPickerFragment;
        this.contacts = new ArrayList();
        this.checkedMap = new HashMap();
        // When isCollectionEmpty reports the list empty, both the copy and the map stay empty and
        // getCount returns 0.
        if (!CollectionUtils.isCollectionEmpty(list)) {
            this.contacts.addAll(list);
            for (int i = 0; i < this.contacts.size(); i++) {
                // A row starts checked when its account is already in the fragment's contacts;
                // e.g. if that holds account "a" and index 2 has account "a", the map gets 2 ->
                // true.
                this.checkedMap.put(Integer.valueOf(i), contactPickerFragment.contacts.
                        contains(this.contacts.get(i).getAccount()));
            }
        }
    }

    public int getCount() {
        return this.contacts.size();
    }

    public Contacts.Contact getItem(int position) {
        return this.contacts.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View v, ViewGroup parent) {
        CheckedItemHolder holder;
        if (v == null) {
            // Rows are inflated once and then recycled; the holder keeps the three child views so
            // reused rows skip findViewById.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_checked_member, parent, false);
            holder = new CheckedItemHolder(this);
            holder.checkBox = (CheckBox) v.findViewById(android.R.id.checkbox);
            holder.nameView = (TextView) v.findViewById(android.R.id.text1);
            holder.detailView = (TextView) v.findViewById(android.R.id.text2);
            holder.checkBox.setOnCheckedChangeListener(new AccountCheckListener(this));
            v.setTag(holder);
        } else {
            holder = (CheckedItemHolder) v.getTag();
        }
        Contacts.Contact contact = getItem(position);
        holder.nameView.setText(contact.getNickName());
        holder.detailView.setText(contact.getAccount());
        // The tag is reset on every bind because a recycled checkbox may still carry an old
        // position, and it is set before setChecked so a change callback fired by setChecked sees
        // this row.
        holder.checkBox.setTag(Integer.valueOf(position));
        // Unboxing needs an entry for every position; a missing one throws NullPointerException.
        holder.checkBox.setChecked(this.checkedMap.get(Integer.valueOf(position)).booleanValue());
        return v;
    }
}
