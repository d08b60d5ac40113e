/*
 * Loads the team contact list in the background and installs it as the list fragment's adapter.
 * When nothing comes back, it clears the adapter instead. A ConnectionException also clears the
 * list and notifies the fragment's optional listener through onClear.
 */
package norravio.android.fragment;

import norravio.android.common.Contacts;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.connection.ConnectionApi;
import norravio.android.task.AsyncLoadTask;
import norravio.android.utils.CollectionUtils;

class ContactsLoadTask extends AsyncLoadTask<Integer, Void, Contacts> {
    final ContactsListFragment listFragment;

    ContactsLoadTask(ContactsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    protected Contacts runInBackground(Integer... params) {
        // The Integer parameters are ignored, because the fetch takes no arguments.
        return ConnectionApi.getContacts();
    }

    @Override
    protected void onResult(Contacts contacts) {
        super.onResult(contacts);

        // A null response and an empty in-team list both count as empty, which leaves the list
        // without an adapter.
        if (isContactsEmpty(contacts)) {
            listFragment.setListAdapter(null);
        } else {
            listFragment.setListAdapter(new ContactAdapter(listFragment, contacts.getInTeam()));
        }
    }

    @Override
    protected boolean onError(Exception e) {
        if (e instanceof ConnectionException) {
            listFragment.setListAdapter(null);
            if (listFragment.listener != null) {
                listFragment.listener.onClear();
            }
            return true;
        }
        // Exceptions other than ConnectionException are reported as not handled here.
        return false;
    }

    private boolean isContactsEmpty(Contacts contacts) {
        if (contacts == null) {
            return true;
        } else {
            return CollectionUtils.isEmpty(contacts.getInTeam());
        }
    }
}
