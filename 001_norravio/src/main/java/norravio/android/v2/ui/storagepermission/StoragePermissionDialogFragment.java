/*
 * Non-cancelable dialog offering two choices, authorize or open settings. Each choice is wired to
 * its own click listener class, which reads the package-private listener field, calls the matching
 * StoragePermissionListener method, and dismisses the dialog. The host Context supplies that
 * listener on attach, and it is cleared on destroy.
 */
package norravio.android.v2.ui.storagepermission;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;
import norravio.android.utils.KeyDecoder;

public class StoragePermissionDialogFragment extends DialogFragmentEx {
    private static final String TAG = "StoragePermissionDialogFragment";

    /**
     * Package-private so AuthorizeClickListener and SettingsClickListener can read it. It is null
     * before attach and after onDestroy, which is why they check it.
     */
    StoragePermissionListener listener;

    public static StoragePermissionDialogFragment newInstance() {
        Bundle args = new Bundle();
        StoragePermissionDialogFragment fragment = new StoragePermissionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StoragePermissionListener) {
            listener = (StoragePermissionListener) context;
        } else {
            // Fails at once when the host cannot receive the two click callbacks.
            throw new ClassCastException(KeyDecoder.decode("")
                    + "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps won't close it, which leaves its closing to the two click
        // handlers.
        setCancelable(false);

        return inflater.inflate(R.layout.fragment_storage_permission, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View authorizeButton = view.findViewById(R.id.button_storage_permission_authorize);
        authorizeButton.setOnClickListener(new AuthorizeClickListener(this));
        View settingsText = view.findViewById(R.id.text_storage_permission_settings);
        settingsText.setOnClickListener(new SettingsClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }
}
