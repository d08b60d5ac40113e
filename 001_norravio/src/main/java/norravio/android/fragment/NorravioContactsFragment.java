/*
 * Shows the team's contacts as a checkable list and reports each check toggle to the host activity
 * through OnContactsListener. The accounts that start checked arrive in the arguments, or in saved
 * state after recreation, and decide which rows start checked. On start, if no adapter exists yet,
 * the host is told to dismiss its error dialog and ContactsTask loads the contacts off the main
 * thread. The task's result either installs a ContactsAdapter or clears the list. The adapter
 * keeps its own per-row checked map, and the listener is called only when a row's stored state
 * actually flips.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norravio.android.R;
import norravio.android.common.Contacts;
import norravio.android.common.Contacts.Contact;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.os.NorravioAsyncTask;
import norravio.android.utils.ArrayUtils;

public class NorravioContactsFragment extends NorravioBaseListFragment {
    /**
     * Host activity, set in onAttach and cleared in onDetach, so each use in this class checks it
     * for null first.
     */
    private OnContactsListener mListener;
    private static final String KEY_CONTACTS = "contacts";
    /**
     * Accounts that start checked, compared against Contact.getAccount() when the adapter is
     * built; null if neither saved state nor arguments hold the key.
     */
    private ArrayList<String> mSelectedContacts;

    /**
     * A null list becomes an empty one, and a copy goes into the bundle, so later changes to the
     * caller's list do not reach the fragment.
     */
    public static NorravioContactsFragment newInstance(List<String> selectedContacts) {
        Bundle args = new Bundle();
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<>();
        }
        args.putStringArrayList(KEY_CONTACTS, new ArrayList<>(selectedContacts));
        NorravioContactsFragment fragment = new NorravioContactsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails as soon as the fragment attaches when the host cannot receive callbacks, rather
        // than at the first toggle.
        if (!(context instanceof OnContactsListener)) {
            throw new RuntimeException(context.toString()
                    + "must implement "
                    + OnContactsListener.class.getSimpleName());
        }

        mListener = (OnContactsListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred over the arguments, so the list written in onSaveInstanceState
        // is the one used after recreation.
        if (savedInstanceState != null) {
            mSelectedContacts = savedInstanceState.getStringArrayList(KEY_CONTACTS);
        } else if (getArguments() != null) {
            mSelectedContacts = getArguments().getStringArrayList(KEY_CONTACTS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter survives a stop/start cycle, so contacts are fetched on the first start or
        // after a load left the list without an adapter.
        if (getListAdapter() == null) {
            if (mListener != null) {
                mListener.onDismissErrorDialog();
            }
            new ContactsTask().execute();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves mSelectedContacts as it stands; toggles recorded in the adapter's map are not
        // written back into this list.
        outState.putStringArrayList(KEY_CONTACTS, mSelectedContacts);
    }

    //通知当前Activity处理事件回调
    public interface OnContactsListener {
        void onDismissErrorDialog();

        void onConnectionException();

        void onContactsChecked(int position, boolean checked, String account);
    }

    private class ContactsAdapter extends BaseAdapter {
        private List<Contact> mInTeam = new ArrayList<>();
        /**
         * Row position to checked state, filled for every row in the constructor so getView can
         * unbox it for any position.
         */
        private Map<Integer, Boolean> mBooleanMap = new HashMap<>();

        public ContactsAdapter(List<Contact> inTeam) {
            if (!ArrayUtils.isEmpty(inTeam)) {
                mInTeam.addAll(inTeam);
                for (int i = 0; i < mInTeam.size(); i++) {
                    // Example: with selected accounts [a, c] and contacts a, b, c, the map becomes
                    // {0: true, 1: false, 2: true}.
                    mBooleanMap.put(i, mSelectedContacts.contains(mInTeam.get(i).getAccount()));
                }
            }
        }

        @Override
        public int getCount() {
            return mInTeam.size();
        }

        @Override
        public Contact getItem(int position) {
            return mInTeam.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A view is inflated and gets its listener only once; recycled views reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.
                        from(parent.getContext()).
                        inflate(R.layout.list_item_checked_member, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.checkBox = (CheckBox) convertView.findViewById(android.R.id
                        .checkbox);
                viewHolder.name = (TextView) convertView.findViewById(android.R.id.text1);
                viewHolder.email = (TextView) convertView.findViewById(android.R.id.text2);
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton
                        .OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The position is read from the tag when the event fires, because a
                        // recycled checkbox may now show a different row from the one it was
                        // created for.
                        int position = (int) buttonView.getTag();
                        // Comparing with the stored state filters out the events fired by
                        // setChecked during binding, which already match the map, so only user
                        // toggles reach the listener.
                        boolean unchanged = mBooleanMap.get(position) == buttonView.isChecked();
                        mBooleanMap.put(position, buttonView.isChecked());
                        if (mListener != null && !unchanged) {
                            String account = getItem(position).getAccount();
                            mListener.onContactsChecked(position, isChecked, account);
                        }
                    }
                });
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Contacts.Contact contact = getItem(position);
            viewHolder.name.setText(contact.getNickName());
            viewHolder.email.setText(contact.getAccount());
            // The tag must be set before setChecked, or the event from setChecked would use the
            // previous row's position. Example: a view reused from checked row 0 for unchecked row
            // 5 with the old tag would set map[0] to false and report row 0.
            viewHolder.checkBox.setTag(position);
            viewHolder.checkBox.setChecked(mBooleanMap.get(position));
            return convertView;
        }

        private class ViewHolder {
            CheckBox checkBox;
            TextView name;
            TextView email;
        }
    }

    /**
     * Fetches the contacts through NorravioRequestHelper in the background and installs the result
     * on the main thread.
     */
    private class ContactsTask extends NorravioAsyncTask<Integer, Void, Contacts> {
        @Override
        protected Contacts doInBackgroundWithException(Integer... params) {
            return NorravioRequestHelper.getContacts();
        }

        @Override
        protected void onSuccess(Contacts contacts) {
            super.onSuccess(contacts);
            // A null result or an empty team list leaves the list without an adapter, so the next
            // onStart fetches again.
            if (isEmpty(contacts)) {
                setListAdapter(null);
            } else {
                setListAdapter(new ContactsAdapter(contacts.getInTeam()));
            }
        }

        private boolean isEmpty(Contacts contacts) {
            return contacts == null ? true : ArrayUtils.isEmpty(contacts.getInTeam());
        }

        @Override
        protected void onError(Exception exception) {
            super.onError(exception);
            // Only connection failures clear the list and notify the host; any other error gets
            // just the base class handling.
            if (exception instanceof ConnectionException) {
                setListAdapter(null);
                if (mListener != null) {
                    mListener.onConnectionException();
                }
            }
        }

    }
}
