/*
 * List adapter that shows contacts with one checkbox per row. Each row's checked state starts from
 * whether the fragment's selected contacts already contain that contact's account. The adapter
 * copies the given list and keeps a position-to-checked map that the row checkboxes report to
 * through CheckedChangeListener. It recycles row views through a ListItemHolder stored in each
 * view's tag.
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

class ContactAdapter extends BaseAdapter {

  public ContactAdapter(ContactsListFragment contactsListFragment, List list) {
    super();
    this.fragment = contactsListFragment;
    INSTANCE = new ArrayList<>();
    checkedStates = new HashMap<>();
    // An empty list leaves both the copy and the map empty, so getCount returns 0.
    if (!CollectionUtils.isEmpty(list)) {
      INSTANCE.addAll(list);
      for (int i = 0; i < INSTANCE.size(); i++) {
        checkedStates.put(Integer.valueOf(i),
            Boolean.valueOf(fragment.contacts.contains(INSTANCE.get(i).getAccount())));
      }

    }
  }

  @Override
  public int getCount() {
    return INSTANCE.size();
  }

  @Override
  public Contacts.Contact getItem(int i) {
    return INSTANCE.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The row position doubles as the item id.
    return i;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ListItemHolder holder;
    if (view == null) {
      view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_checked_member, parent, false);
      holder = new ListItemHolder(this);
      holder.checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
      holder.subtitleView = (TextView) view.findViewById(android.R.id.text1);
      holder.titleView = (TextView) view.findViewById(android.R.id.text2);
      holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
      view.setTag(holder);
    } else {
      holder = (ListItemHolder) view.getTag();
    }
    Contacts.Contact contact = getItem(position);
    holder.subtitleView.setText(contact.getNickName());
    holder.titleView.setText(contact.getAccount());
    // The position is tagged on the checkbox because a recycled row reuses the same checkbox for a
    // different position.
    holder.checkBox.setTag(Integer.valueOf(position));
    // The constructor puts an entry in the map for each index, so this lookup finds a value for
    // any valid position.
    holder.checkBox.setChecked(checkedStates.get(Integer.valueOf(position)).booleanValue());
    return view;
  }

  final ContactsListFragment fragment;
  /**
   * Private copy of the contacts passed in, so later changes to the caller's list don't change the
   * rows.
   */
  private List<Contacts.Contact> INSTANCE;
  /**
   * Checked state per row position; package-visible, so other classes in this package can read or
   * change it.
   */
  Map<Integer, Boolean> checkedStates;
}
