/*
 * List fragment that holds a list of contact strings and starts a ContactsLoadTask while it has no
 * list adapter. The contacts come from the arguments bundle built by newInstance, are restored
 * from saved state after recreation, and are saved again under the same key in
 * onSaveInstanceState. The host activity must implement ItemActionCallback: onAttach enforces
 * this, and onStart calls its onReset before each load.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import norravio.android.wxapi.QQShareHelper;

public class ContactsListFragment extends EmptyListFragment {
    ArrayList<String> contacts;
    ItemActionCallback listener;
    private static final String CONTACTS_KEY = "contacts";

    /**
     * Create ContactsListFragment
     *
     * @param contacts initial contacts, null means none
     * @return ContactsListFragment
     */
    public static ContactsListFragment newInstance(List<String> contacts) {
        Bundle arguments = new Bundle();
        // A null list becomes an empty one, and the list is copied into a new ArrayList so the
        // bundle does not share the caller's list.
        contacts = contacts == null ? new ArrayList<String>() : contacts;
        arguments.putStringArrayList(CONTACTS_KEY, new ArrayList<String>(contacts));
        ContactsListFragment contactsListFragment = new ContactsListFragment();
        contactsListFragment.setArguments(arguments);
        return contactsListFragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Attaching to a context that does not implement ItemActionCallback fails at once with a
        // RuntimeException whose message includes the context and the interface name.
        if (!(activity instanceof ItemActionCallback)) {
            throw new RuntimeException(activity.toString() + QQShareHelper.decode("")
                    + ItemActionCallback.class.getSimpleName());
        }
        listener = (ItemActionCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments. If neither exists, contacts stays null.
        if (savedInstanceState != null) {
            contacts = savedInstanceState.getStringArrayList(CONTACTS_KEY);
        } else {
            if (getArguments() != null) {
                contacts = getArguments().getStringArrayList(CONTACTS_KEY);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A load runs only while the list has no adapter; once an adapter is set, later onStart
        // calls skip it.
        if (getListAdapter() == null) {
            if (listener != null) {
                listener.onReset();
            }
            new ContactsLoadTask(this).execute();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(CONTACTS_KEY, contacts);
    }
}
