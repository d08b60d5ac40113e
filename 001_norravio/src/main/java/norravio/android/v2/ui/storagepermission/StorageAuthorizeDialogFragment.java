/*
 * Shows the storage permission layout as a non-cancelable dialog with only the authorize button
 * active, because the settings link is hidden. The host Context must implement AuthorizeCallback.
 * It is captured on attach, called on the button click, and cleared on destroy.
 */
package norravio.android.v2.ui.storagepermission;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragmentEx;

import norravio.android.R;
import norravio.android.model.json.WeChatShareData;

public class StorageAuthorizeDialogFragment extends DialogFragmentEx {

    private AuthorizeCallback listener;

    public static StorageAuthorizeDialogFragment newInstance() {
        Bundle args = new Bundle();
        StorageAuthorizeDialogFragment fragment = new StorageAuthorizeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AuthorizeCallback) {
            listener = (AuthorizeCallback) context;
        } else {
            // Attaching to a host without AuthorizeCallback fails at once instead of leaving the
            // button with no receiver.
            throw new ClassCastException(WeChatShareData.decode("")
                    + "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps won't close it.
        setCancelable(false);
        return inflater.inflate(R.layout.fragment_storage_permission, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.button_storage_permission_authorize).setOnClickListener(view1 -> {
            // The null check covers clicks that arrive after onDestroy has cleared the listener.
            if (listener != null) {
                listener.onAuthorize();
            }
            StorageAuthorizeDialogFragment.this.dismiss();
        });
        // The shared layout also holds a settings link, which is hidden here, unlike in
        // StoragePermissionDialogFragment.
        view.findViewById(R.id.text_storage_permission_settings).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

}
