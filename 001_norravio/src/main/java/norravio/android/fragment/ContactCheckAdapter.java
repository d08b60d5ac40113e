/*
 * Backs a list of contacts, each with a checkbox. The constructor copies the given contacts and
 * builds checkedMap, keyed by list index, so each row starts checked only when that contact's
 * account is already in the fragment's contacts. getView recycles rows through a holder kept in
 * the view tag and then binds the nickname, account and checked state for the row's position.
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

class ContactCheckAdapter extends BaseAdapter {
    /**
     * Own copy filled by addAll, so the adapter keeps the elements it was built with even if the
     * caller's list changes afterwards.
     */
    private List<Contacts.Contact> contacts = new ArrayList();
    /**
     * One entry per index from 0 to size minus 1. For example, with three contacts where only the
     * second account is already chosen, the map is {0: false, 1: true, 2: false}.
     */
    Map<Integer, Boolean> checkedMap = new HashMap();
    final ContactsListFragment owner;

    public ContactCheckAdapter(ContactsListFragment fragment, List contacts) {
        this.owner = fragment;
        // When CollectionUtils reports the input empty, the list and the map stay empty and
        // getCount returns 0.
        if (!CollectionUtils.isEmpty(contacts)) {
            this.contacts.addAll(contacts);

            for (int i = 0; i < this.contacts.size(); ++i) {
                this.checkedMap.put(Integer.valueOf(i),
                        Boolean.valueOf(fragment.contacts.contains(((Contacts.Contact) this.contacts.get(i)).getAccount())));
            }
        }

    }

    public int getCount() {
        return this.contacts.size();
    }

    public Contacts.Contact getItem(int position) {
        return (Contacts.Contact) this.contacts.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_checked_member, parent, false);
            holder = new ItemViewHolder2(this);
            holder.checkBox = (CheckBox)convertView.findViewById(android.R.id.checkbox);
            holder.title = (TextView)convertView.findViewById(android.R.id.text1);
            holder.subtitle = (TextView)convertView.findViewById(android.R.id.text2);
            // The listener is attached once, when the row is inflated, and is not replaced when
            // the row is reused for other positions.
            holder.checkBox.setOnCheckedChangeListener(new AccountCheckedListener(this));
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder2)convertView.getTag();
        }

        Contacts.Contact member = this.getItem(position);
        holder.title.setText(member.getNickName());
        holder.subtitle.setText(member.getAccount());
        // The position tag is set before setChecked, so any change callback fired by setChecked on
        // a reused row sees this row's position.
        holder.checkBox.setTag(Integer.valueOf(position));
        // The map holds an entry for every position below getCount, so unboxing the value here
        // finds one for each bound row.
        holder.checkBox.setChecked((Boolean)this.checkedMap.get(Integer.valueOf(position)));
        return convertView;
    }
}
