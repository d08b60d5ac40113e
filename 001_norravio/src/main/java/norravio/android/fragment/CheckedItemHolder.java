package norravio.android.fragment;

import android.widget.CheckBox;
import android.widget.TextView;

class CheckedItemHolder {
    TextView detailView;
    CheckBox checkBox;
    final ContactsAdapter adapter;
    TextView nameView;

    CheckedItemHolder(ContactsAdapter contactsAdapter) {
        this.adapter = contactsAdapter;
    }
}
