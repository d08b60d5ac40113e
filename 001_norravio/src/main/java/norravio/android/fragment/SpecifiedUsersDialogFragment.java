/*
 * Shows two items, users and then groups, with no buttons. A pick calls the host's
 * OnSpecifiedUsersListener, which is cast from the context in onAttach and cleared in onDetach.
 */
package norravio.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;

/**
 * Asks whether the object is shared with specified users or with team groups, and tells the host
 * ({@link OnSpecifiedUsersListener}).
 */
public class SpecifiedUsersDialogFragment extends DialogFragmentEx {
    private OnSpecifiedUsersListener listener;

    public static SpecifiedUsersDialogFragment newInstance() {
        return new SpecifiedUsersDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnSpecifiedUsersListener.
        listener = (OnSpecifiedUsersListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] items = {getString(R.string.share_users), getString(R.string.share_groups)};
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.share_specified_users)
                .setItems(items, (dialog, which) -> {
                    // Positions follow the items array: 0 is share_users, and any other position,
                    // which can only be 1 here, is share_groups.
                    if (which == 0) {
                        listener.onUsers();
                    } else {
                        listener.onGroups();
                    }
                })
                .create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnSpecifiedUsersListener {
        void onUsers();

        void onGroups();
    }
}
